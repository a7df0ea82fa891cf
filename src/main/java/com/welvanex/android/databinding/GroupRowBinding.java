/*
 * Binds the group_row layout: a LinearLayout root holding three image buttons, a check box and a
 * text label. bind looks up the five children in declaration order, stopping at the first one
 * absent and throwing with its resource name; otherwise it builds a binding whose fields are all
 * final, with llRow the same object as the root.
 */
package com.welvanex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvanex.android.R;

public final class GroupRowBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final ImageButton btnDelete;

  public final ImageButton btnEdit;

  public final ImageButton btnMembers;

  public final CheckBox chkSelected;

  /**
   * Not a separate child: bind fills it with the root view cast to LinearLayout.
   */
  public final LinearLayout llRow;

  public final TextView txtGroupName;

  private GroupRowBinding(LinearLayout rootView, ImageButton btnDelete, ImageButton btnEdit,
      ImageButton btnMembers, CheckBox chkSelected, LinearLayout llRow, TextView txtGroupName) {
    this.rootView = rootView;
    this.btnDelete = btnDelete;
    this.btnEdit = btnEdit;
    this.btnMembers = btnMembers;
    this.chkSelected = chkSelected;
    this.llRow = llRow;
    this.txtGroupName = txtGroupName;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static GroupRowBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static GroupRowBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Passing parent without attaching gives the root layout params from parent, while inflate
    // still returns the root itself.
    View root = inflater.inflate(R.layout.group_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static GroupRowBinding bind(View rootView) {
    // When a required view is missing, id holds its resource id for the error message.
    int id;
    missingId: {
      id = R.id.btnDelete;
      // findChildViewById searches below the root; a view found under this id that is not an
      // ImageButton fails with ClassCastException at this assignment rather than coming back null.
      ImageButton btnDelete = ViewBindings.findChildViewById(rootView, id);
      if (btnDelete == null) {
        break missingId;
      }

      id = R.id.btnEdit;
      ImageButton btnEdit = ViewBindings.findChildViewById(rootView, id);
      if (btnEdit == null) {
        break missingId;
      }

      id = R.id.btnMembers;
      ImageButton btnMembers = ViewBindings.findChildViewById(rootView, id);
      if (btnMembers == null) {
        break missingId;
      }

      id = R.id.chkSelected;
      CheckBox chkSelected = ViewBindings.findChildViewById(rootView, id);
      if (chkSelected == null) {
        break missingId;
      }

      // This cast comes after four lookups, so a non-LinearLayout root whose first four children
      // are present fails here with ClassCastException; if one of them is missing, the
      // missing-view error wins.
      LinearLayout llRow = (LinearLayout) rootView;

      id = R.id.txtGroupName;
      TextView txtGroupName = ViewBindings.findChildViewById(rootView, id);
      if (txtGroupName == null) {
        break missingId;
      }

      return new GroupRowBinding((LinearLayout) rootView, btnDelete, btnEdit, btnMembers,
          chkSelected, llRow, txtGroupName);
    }
    // getResourceName gives "package:type/entry", so a missing edit button reads "Missing required
    // view with ID: com.welvanex.android:id/btnEdit".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
