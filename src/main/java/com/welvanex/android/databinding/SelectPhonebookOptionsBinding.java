/*
 * Binds the phonebook-options layout, whose root is a FrameLayout, to typed fields for three
 * buttons, an options container and a text view. The inflate overloads build the tree and pass it
 * to bind. bind finds each child in a fixed order and either constructs the binding or throws,
 * naming the first missing id. The private constructor sets each field once.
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

public final class SelectPhonebookOptionsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button btnAddBizContact;

  @NonNull
  public final Button btnAddDeviceContact;

  @NonNull
  public final Button btnCancel;

  @NonNull
  public final LinearLayout options;

  @NonNull
  public final TextView txtOptions;

  private SelectPhonebookOptionsBinding(@NonNull FrameLayout rootView,
      @NonNull Button btnAddBizContact, @NonNull Button btnAddDeviceContact,
      @NonNull Button btnCancel, @NonNull LinearLayout options, @NonNull TextView txtOptions) {
    this.rootView = rootView;
    this.btnAddBizContact = btnAddBizContact;
    this.btnAddDeviceContact = btnAddDeviceContact;
    this.btnCancel = btnCancel;
    this.options = options;
    this.txtOptions = txtOptions;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SelectPhonebookOptionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SelectPhonebookOptionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false stops the inflater from attaching the view while parent still supplies layout params.
    // Attaching happens below only when asked.
    View root = inflater.inflate(R.layout.select_phonebook_options, parent, false);
    // A null parent combined with attachToParent true fails at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SelectPhonebookOptionsBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out to report its resource name.
    int id;
    missingId: {
      // Lookups run in field order. If both btnAddBizContact and btnCancel are absent, only
      // btnAddBizContact is reported, because the block is left at the first failure.
      id = R.id.btnAddBizContact;
      Button btnAddBizContact = ViewBindings.findChildViewById(rootView, id);
      if (btnAddBizContact == null) {
        break missingId;
      }

      id = R.id.btnAddDeviceContact;
      Button btnAddDeviceContact = ViewBindings.findChildViewById(rootView, id);
      if (btnAddDeviceContact == null) {
        break missingId;
      }

      id = R.id.btnCancel;
      Button btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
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

      // rootView must be a FrameLayout, or this cast throws ClassCastException.
      return new SelectPhonebookOptionsBinding((FrameLayout) rootView, btnAddBizContact,
          btnAddDeviceContact, btnCancel, options, txtOptions);
    }
    // For example, a missing cancel button is reported as "com.welvanex.android:id/btnCancel".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
