/*
 * Binds the contact detail item layout, a LinearLayout root holding four TextViews and an inner
 * LinearLayout, and gives each a public final field. bind checks the five ids in a fixed order:
 * contact_number, contact_title, layoutActionsInner, txtMsgPlum, txtPlum. It stops at the first
 * one not found and throws a NullPointerException naming it; otherwise it returns a fully
 * populated object.
 */
package com.welvanex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvanex.android.R;

public final class FragmentContactDetailsItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView contactNumber;

  @NonNull
  public final TextView contactTitle;

  @NonNull
  public final LinearLayout layoutActionsInner;

  @NonNull
  public final TextView txtMsgPlum;

  @NonNull
  public final TextView txtPlum;

  /**
   * Private; only bind calls it, after every lookup succeeded. Four of the parameters are
   * TextViews, so swapping their order would still compile but bind the wrong views.
   */
  private FragmentContactDetailsItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView contactNumber, @NonNull TextView contactTitle,
      @NonNull LinearLayout layoutActionsInner, @NonNull TextView txtMsgPlum,
      @NonNull TextView txtPlum) {
    this.rootView = rootView;
    this.contactNumber = contactNumber;
    this.contactTitle = contactTitle;
    this.layoutActionsInner = layoutActionsInner;
    this.txtMsgPlum = txtMsgPlum;
    this.txtPlum = txtPlum;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentContactDetailsItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentContactDetailsItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent only shapes layout parameters; the root is attached by addView below, and only when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_contact_details_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentContactDetailsItemBinding bind(@NonNull View rootView) {
    // Holds the id last tried. When contact_title is missing, id equals R.id.contact_title at the
    // break, and layoutActionsInner and the later ids are never searched.
    int id;
    missingId: {
      id = R.id.contact_number;
      TextView contactNumber = ViewBindings.findChildViewById(rootView, id);
      if (contactNumber == null) {
        break missingId;
      }

      id = R.id.contact_title;
      TextView contactTitle = ViewBindings.findChildViewById(rootView, id);
      if (contactTitle == null) {
        break missingId;
      }

      id = R.id.layoutActionsInner;
      LinearLayout layoutActionsInner = ViewBindings.findChildViewById(rootView, id);
      if (layoutActionsInner == null) {
        break missingId;
      }

      id = R.id.txtMsgPlum;
      TextView txtMsgPlum = ViewBindings.findChildViewById(rootView, id);
      if (txtMsgPlum == null) {
        break missingId;
      }

      id = R.id.txtPlum;
      TextView txtPlum = ViewBindings.findChildViewById(rootView, id);
      if (txtPlum == null) {
        break missingId;
      }

      return new FragmentContactDetailsItemBinding((LinearLayout) rootView, contactNumber,
          contactTitle, layoutActionsInner, txtMsgPlum, txtPlum);
    }
    // Turns the failing id into its resource name so the message shows which view the layout
    // lacked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
