/*
 * Turns the group_member_row layout into typed fields: inflate builds the view tree and hands its
 * root to bind, which finds each required child by id and either returns a binding holding them or
 * throws naming the first absent one. The fields are final, so a binding is fixed once built.
 */
package com.welvanex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvanex.android.R;

public final class GroupMemberRowBinding implements ViewBinding {
  private final LinearLayout rootView;

  /**
   * Same object as the root; bind takes it by cast, since the child lookup never matches the root
   * itself.
   */
  public final LinearLayout row;

  public final TextView txtName;

  public final TextView txtPhoneNumbers;

  private GroupMemberRowBinding(LinearLayout rootView, LinearLayout row, TextView txtName,
      TextView txtPhoneNumbers) {
    this.rootView = rootView;
    this.row = row;
    this.txtName = txtName;
    this.txtPhoneNumbers = txtPhoneNumbers;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static GroupMemberRowBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static GroupMemberRowBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // With attachToRoot false, inflate returns the layout's own root, which bind needs, while
    // parent still supplies its layout params; attachToParent true requires a non-null parent, or
    // addView fails.
    View root = inflater.inflate(R.layout.group_member_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static GroupMemberRowBinding bind(View rootView) {
    // When a required view is missing, id holds its resource id for the error message.
    int id;
    missingId: {
      // This cast runs before any lookup, so a root of another type fails with ClassCastException,
      // not with the missing-view error.
      LinearLayout row = (LinearLayout) rootView;

      id = R.id.txtName;
      TextView txtName = ViewBindings.findChildViewById(rootView, id);
      if (txtName == null) {
        break missingId;
      }

      id = R.id.txtPhoneNumbers;
      TextView txtPhoneNumbers = ViewBindings.findChildViewById(rootView, id);
      if (txtPhoneNumbers == null) {
        break missingId;
      }

      return new GroupMemberRowBinding((LinearLayout) rootView, row, txtName, txtPhoneNumbers);
    }
    // Views are checked in field order, so only the first missing one is named, e.g.
    // "com.welvanex.android:id/txtName" when both text views are absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
