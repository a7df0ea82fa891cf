/*
 * Binds the contact_phone_email_row layout: a ConstraintLayout root holding a delete ImageButton,
 * a label Spinner, and a TextInputEditText with its TextInputLayout. Either inflate overload
 * builds the view tree and hands it to bind. bind resolves the four ids in turn and builds a
 * binding only when all are present. The fields are final and set once in the private constructor,
 * so a caller never receives a partly bound row.
 */
package com.welvanex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.welvanex.android.R;

public final class ContactPhoneEmailRowBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton btnDelete;

  @NonNull
  public final Spinner spnLabel;

  @NonNull
  public final TextInputEditText txtContact;

  @NonNull
  public final TextInputLayout txtContactLayout;

  private ContactPhoneEmailRowBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton btnDelete, @NonNull Spinner spnLabel,
      @NonNull TextInputEditText txtContact, @NonNull TextInputLayout txtContactLayout) {
    this.rootView = rootView;
    this.btnDelete = btnDelete;
    this.spnLabel = spnLabel;
    this.txtContact = txtContact;
    this.txtContactLayout = txtContactLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContactPhoneEmailRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContactPhoneEmailRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if given, only provides layout params here; attachToParent true calls addView on
    // it directly and so needs a non-null parent.
    View root = inflater.inflate(R.layout.contact_phone_email_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContactPhoneEmailRowBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the id being looked up, so a null result breaks out with id naming exactly
    // that view. Lookups run in field order and stop at the first miss, so if both spnLabel and
    // txtContact are absent only spnLabel is reported.
    missingId: {
      id = R.id.btnDelete;
      ImageButton btnDelete = ViewBindings.findChildViewById(rootView, id);
      if (btnDelete == null) {
        break missingId;
      }

      id = R.id.spnLabel;
      Spinner spnLabel = ViewBindings.findChildViewById(rootView, id);
      if (spnLabel == null) {
        break missingId;
      }

      id = R.id.txtContact;
      TextInputEditText txtContact = ViewBindings.findChildViewById(rootView, id);
      if (txtContact == null) {
        break missingId;
      }

      id = R.id.txtContactLayout;
      TextInputLayout txtContactLayout = ViewBindings.findChildViewById(rootView, id);
      if (txtContactLayout == null) {
        break missingId;
      }

      // Reached only after all four lookups succeed; a root that is not a ConstraintLayout fails
      // this cast with ClassCastException.
      return new ContactPhoneEmailRowBinding((ConstraintLayout) rootView, btnDelete, spnLabel,
          txtContact, txtContactLayout);
    }
    // getResourceName turns the integer id into its package:type/entry name, so the message names
    // the view in the layout rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
