/*
 * Holds typed references to the row_reg_status layout, whose root is a LinearLayout. inflate
 * builds the layout, and bind looks up the three children by id in order, throwing a
 * NullPointerException that names the first missing id. The root is exposed twice, through getRoot
 * and through the row field.
 */
package com.welvanex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvanex.android.R;

public final class RowRegStatusBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout child;

  @NonNull
  public final ImageView imgView;

  @NonNull
  public final TextView label;

  /**
   * The same object as rootView, taken from the root in bind rather than found by id.
   */
  @NonNull
  public final LinearLayout row;

  private RowRegStatusBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout child,
      @NonNull ImageView imgView, @NonNull TextView label, @NonNull LinearLayout row) {
    this.rootView = rootView;
    this.child = child;
    this.imgView = imgView;
    this.label = label;
    this.row = row;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowRegStatusBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowRegStatusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; whether the row is attached depends on
    // attachToParent and the addView below.
    View root = inflater.inflate(R.layout.row_reg_status, parent, false);
    if (attachToParent) {
      // attachToParent set with a null parent throws here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowRegStatusBinding bind(@NonNull View rootView) {
    int id;
    // id keeps the lookup in progress, so the error after a break names the missing view.
    missingId: {
      id = R.id.child;
      LinearLayout child = ViewBindings.findChildViewById(rootView, id);
      if (child == null) {
        break missingId;
      }

      id = R.id.imgView;
      ImageView imgView = ViewBindings.findChildViewById(rootView, id);
      if (imgView == null) {
        break missingId;
      }

      id = R.id.label;
      TextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      // The root is cast rather than searched, because findChildViewById only looks at
      // descendants.
      LinearLayout row = (LinearLayout) rootView;

      return new RowRegStatusBinding((LinearLayout) rootView, child, imgView, label, row);
    }
    // For example, if label is missing, child and imgView are found, id is left at R.id.label, and
    // its resource name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
