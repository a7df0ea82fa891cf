/*
 * Binds the load-more layout: a LinearLayout root holding one Button with the ID btnloadmore,
 * reached through the btnloadmore field. Both inflate methods end in bind, which checks that the
 * button exists before building the object.
 */
package com.welvanex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvanex.android.R;

public final class LoadmoreviewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnloadmore;

  private LoadmoreviewBinding(@NonNull LinearLayout rootView, @NonNull Button btnloadmore) {
    this.rootView = rootView;
    this.btnloadmore = btnloadmore;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoadmoreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoadmoreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching gives the root layout parameters that fit
    // that parent, while still returning the root itself for bind.
    View root = inflater.inflate(R.layout.loadmoreview, parent, false);
    // If attachToParent is true and parent is null, addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoadmoreviewBinding bind(@NonNull View rootView) {
    // Look up each required child in turn; the first missing one is reported by its ID.
    int id;
    // With one required child, btnloadmore is the only ID that can reach the exception below.
    missingId: {
      id = R.id.btnloadmore;
      Button btnloadmore = ViewBindings.findChildViewById(rootView, id);
      if (btnloadmore == null) {
        break missingId;
      }

      // The root cast throws ClassCastException when the layout's top view is not a LinearLayout.
      return new LoadmoreviewBinding((LinearLayout) rootView, btnloadmore);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
