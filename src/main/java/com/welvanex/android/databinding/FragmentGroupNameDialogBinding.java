/*
 * Wraps the group name dialog layout: a LinearLayout root holding a text field and its input
 * layout, both found by id and kept as final fields.
 */
package com.welvanex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.welvanex.android.R;

public final class FragmentGroupNameDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextInputEditText txtGroupName;

  @NonNull
  public final TextInputLayout txtGroupNameLayout;

  private FragmentGroupNameDialogBinding(@NonNull LinearLayout rootView,
      @NonNull TextInputEditText txtGroupName, @NonNull TextInputLayout txtGroupNameLayout) {
    this.rootView = rootView;
    this.txtGroupName = txtGroupName;
    this.txtGroupNameLayout = txtGroupNameLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentGroupNameDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentGroupNameDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached and adds the root by hand when asked, so the parent still supplies layout
    // params; attachToParent true with a null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.fragment_group_name_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentGroupNameDialogBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id first, so breaking out leaves id naming the first view not found.
    missingId: {
      id = R.id.txtGroupName;
      TextInputEditText txtGroupName = ViewBindings.findChildViewById(rootView, id);
      if (txtGroupName == null) {
        break missingId;
      }

      id = R.id.txtGroupNameLayout;
      TextInputLayout txtGroupNameLayout = ViewBindings.findChildViewById(rootView, id);
      if (txtGroupNameLayout == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayout; any other root type throws
      // ClassCastException.
      return new FragmentGroupNameDialogBinding((LinearLayout) rootView, txtGroupName,
          txtGroupNameLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported as NullPointerException carrying the resource name, never as a
    // null binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
