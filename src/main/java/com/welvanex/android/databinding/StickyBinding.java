/*
 * Binds a sticky layout, rooted at a RelativeLayout, exposing a message TextView and a remove
 * ImageButton. The inflate overloads build the tree and pass it to bind. bind finds the two
 * children in order and either constructs the binding or throws with the missing id's resource
 * name.
 */
package com.welvanex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvanex.android.R;

public final class StickyBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView message;

  @NonNull
  public final ImageButton removeBtn;

  private StickyBinding(@NonNull RelativeLayout rootView, @NonNull TextView message,
      @NonNull ImageButton removeBtn) {
    this.rootView = rootView;
    this.message = message;
    this.removeBtn = removeBtn;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StickyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StickyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.sticky, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StickyBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out to report its resource name.
    int id;
    missingId: {
      // This id comes from the platform's android.R rather than the app's R, so the layout must
      // use the framework message id. If that view is absent, the reported name is
      // android:id/message rather than one in the app's package.
      id = android.R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      // The resource entry is remove_btn while the field is removeBtn, so a failure reports
      // remove_btn.
      id = R.id.remove_btn;
      ImageButton removeBtn = ViewBindings.findChildViewById(rootView, id);
      if (removeBtn == null) {
        break missingId;
      }

      // The root must be a RelativeLayout, or this cast throws ClassCastException.
      return new StickyBinding((RelativeLayout) rootView, message, removeBtn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
