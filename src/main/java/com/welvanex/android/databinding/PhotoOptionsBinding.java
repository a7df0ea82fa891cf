/*
 * Binds a layout with a FrameLayout root that contains an options LinearLayout and three buttons:
 * btnCancel, btnChangePhoto and btnRemovePhoto. inflate hands the tree to bind, which resolves all
 * four children before constructing. Every field of a built instance is therefore non-null.
 */
package com.welvanex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvanex.android.R;

public final class PhotoOptionsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button btnCancel;

  @NonNull
  public final Button btnChangePhoto;

  @NonNull
  public final Button btnRemovePhoto;

  @NonNull
  public final LinearLayout options;

  private PhotoOptionsBinding(@NonNull FrameLayout rootView, @NonNull Button btnCancel,
      @NonNull Button btnChangePhoto, @NonNull Button btnRemovePhoto,
      @NonNull LinearLayout options) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnChangePhoto = btnChangePhoto;
    this.btnRemovePhoto = btnRemovePhoto;
    this.options = options;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PhotoOptionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PhotoOptionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so that bind gets the FrameLayout root instead of the parent. Attaching
    // below needs a non-null parent.
    View root = inflater.inflate(R.layout.photo_options, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks btnCancel, btnChangePhoto, btnRemovePhoto, then options. A layout missing both
   * btnRemovePhoto and options reports btnRemovePhoto.
   */
  @NonNull
  public static PhotoOptionsBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view, keeping its id for the error.
    int id;
    missingId: {
      id = R.id.btnCancel;
      Button btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btnChangePhoto;
      Button btnChangePhoto = ViewBindings.findChildViewById(rootView, id);
      if (btnChangePhoto == null) {
        break missingId;
      }

      id = R.id.btnRemovePhoto;
      Button btnRemovePhoto = ViewBindings.findChildViewById(rootView, id);
      if (btnRemovePhoto == null) {
        break missingId;
      }

      id = R.id.options;
      // The buttons are looked up from rootView, not from options, so each may sit anywhere below
      // the root.
      LinearLayout options = ViewBindings.findChildViewById(rootView, id);
      if (options == null) {
        break missingId;
      }

      // The root cast requires a FrameLayout, unlike the LinearLayout roots of the dialog
      // bindings; any other type throws ClassCastException.
      return new PhotoOptionsBinding((FrameLayout) rootView, btnCancel, btnChangePhoto,
          btnRemovePhoto, options);
    }
    // Reached only by break, with id naming the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
