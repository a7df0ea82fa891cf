/*
 * Binds the default_contact_options layout: a FrameLayout root holding a cancel Button, two
 * Buttons for choosing which contacts are the default, a LinearLayout named options and a
 * TextView. inflate builds the tree and bind looks up all five children in field order. A binding
 * is created only when every lookup succeeds; the first missing id instead becomes a
 * NullPointerException naming that resource.
 */
package com.welvanex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvanex.android.R;

public final class DefaultContactOptionsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button btnCancel;

  @NonNull
  public final Button btnSetBizContactsDefault;

  @NonNull
  public final Button btnSetDeviceContactsDefault;

  @NonNull
  public final LinearLayout options;

  @NonNull
  public final TextView txtOptions;

  private DefaultContactOptionsBinding(@NonNull FrameLayout rootView, @NonNull Button btnCancel,
      @NonNull Button btnSetBizContactsDefault, @NonNull Button btnSetDeviceContactsDefault,
      @NonNull LinearLayout options, @NonNull TextView txtOptions) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnSetBizContactsDefault = btnSetBizContactsDefault;
    this.btnSetDeviceContactsDefault = btnSetDeviceContactsDefault;
    this.options = options;
    this.txtOptions = txtOptions;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DefaultContactOptionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DefaultContactOptionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so that a non-null parent only shapes the layout params; the explicit
    // addView below runs only when attachToParent is true, which requires parent to be non-null.
    View root = inflater.inflate(R.layout.default_contact_options, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DefaultContactOptionsBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order and each first stores its id, so a null result breaks out with id
    // naming that view. If btnCancel and options are both absent, only btnCancel appears in the
    // message.
    missingId: {
      id = R.id.btnCancel;
      Button btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btnSetBizContactsDefault;
      Button btnSetBizContactsDefault = ViewBindings.findChildViewById(rootView, id);
      if (btnSetBizContactsDefault == null) {
        break missingId;
      }

      id = R.id.btnSetDeviceContactsDefault;
      Button btnSetDeviceContactsDefault = ViewBindings.findChildViewById(rootView, id);
      if (btnSetDeviceContactsDefault == null) {
        break missingId;
      }

      id = R.id.options;
      LinearLayout options = ViewBindings.findChildViewById(rootView, id);
      if (options == null) {
        break missingId;
      }

      id = R.id.txtOptions;
      TextView txtOptions = ViewBindings.findChildViewById(rootView, id);
      if (txtOptions == null) {
        break missingId;
      }

      // Reached only when all five views exist; the root must be a FrameLayout or this cast throws
      // ClassCastException.
      return new DefaultContactOptionsBinding((FrameLayout) rootView, btnCancel,
          btnSetBizContactsDefault, btnSetDeviceContactsDefault, options, txtOptions);
    }
    // getResourceName gives the package:type/entry form of the id that broke the block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
