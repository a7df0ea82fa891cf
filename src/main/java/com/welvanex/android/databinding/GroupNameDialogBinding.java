/*
 * Wraps the group_name_dialog layout, whose one required child is the groupname EditText: inflate
 * builds the tree and bind checks that child before building the binding, or throws with its
 * resource name.
 */
package com.welvanex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvanex.android.R;

public final class GroupNameDialogBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final EditText groupname;

  private GroupNameDialogBinding(LinearLayout rootView, EditText groupname) {
    this.rootView = rootView;
    this.groupname = groupname;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static GroupNameDialogBinding inflate(LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes are not applied, since there is no container
    // to read them with until the root is added to one.
    return inflate(inflater, null, false);
  }

  public static GroupNameDialogBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Attaching is done separately so that inflate returns the new root instead of parent.
    View root = inflater.inflate(R.layout.group_name_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static GroupNameDialogBinding bind(View rootView) {
    // When a required view is missing, id holds its resource id for the error message.
    int id;
    missingId: {
      id = R.id.groupname;
      EditText groupname = ViewBindings.findChildViewById(rootView, id);
      if (groupname == null) {
        break missingId;
      }

      // The root is cast only here, after the lookup, so a missing groupname is reported even when
      // the root is not a LinearLayout.
      return new GroupNameDialogBinding((LinearLayout) rootView, groupname);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
