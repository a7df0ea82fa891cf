/*
 * Binds the fragment_edit_name_dialog layout: inflate builds the view tree and passes it to bind,
 * which finds the toolbar, error message, name container and the name's edit and text views by ID.
 * The object is built only once all of these are present. The included toolbar is wrapped in its
 * own DialogToolBarBinding, and the root LinearLayout doubles as the layout field.
 */
package com.welvanex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvanex.android.R;

public final class FragmentEditNameDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final DialogToolBarBinding dialogToolBar;

  @NonNull
  public final TextView editUserNameErrorMessage;

  @NonNull
  public final LinearLayout layout;

  @NonNull
  public final LinearLayout nameLayout;

  @NonNull
  public final EditText userNameET;

  @NonNull
  public final TextView userNameTV;

  /**
   * Called only from bind, so every argument has already been checked for null.
   */
  private FragmentEditNameDialogBinding(@NonNull LinearLayout rootView,
      @NonNull DialogToolBarBinding dialogToolBar, @NonNull TextView editUserNameErrorMessage,
      @NonNull LinearLayout layout, @NonNull LinearLayout nameLayout, @NonNull EditText userNameET,
      @NonNull TextView userNameTV) {
    this.rootView = rootView;
    this.dialogToolBar = dialogToolBar;
    this.editUserNameErrorMessage = editUserNameErrorMessage;
    this.layout = layout;
    this.nameLayout = nameLayout;
    this.userNameET = userNameET;
    this.userNameTV = userNameTV;
  }

  @NonNull
  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEditNameDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEditNameDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; attaching happens in the next step, which requires a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_edit_name_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEditNameDialogBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each lookup so that, after a break, it holds the first missing ID for
    // the error message below.
    missingId: {
      id = R.id.dialogToolBar;
      View dialogToolBar = ViewBindings.findChildViewById(rootView, id);
      if (dialogToolBar == null) {
        break missingId;
      }
      DialogToolBarBinding binding_dialogToolBar = DialogToolBarBinding.bind(dialogToolBar);

      id = R.id.editUserNameErrorMessage;
      TextView editUserNameErrorMessage = ViewBindings.findChildViewById(rootView, id);
      if (editUserNameErrorMessage == null) {
        break missingId;
      }

      // Not looked up: the root is the layout, so a root that is not a LinearLayout fails here
      // with ClassCastException.
      LinearLayout layout = (LinearLayout) rootView;

      id = R.id.nameLayout;
      LinearLayout nameLayout = ViewBindings.findChildViewById(rootView, id);
      if (nameLayout == null) {
        break missingId;
      }

      id = R.id.userNameET;
      EditText userNameET = ViewBindings.findChildViewById(rootView, id);
      if (userNameET == null) {
        break missingId;
      }

      id = R.id.userNameTV;
      TextView userNameTV = ViewBindings.findChildViewById(rootView, id);
      if (userNameTV == null) {
        break missingId;
      }

      return new FragmentEditNameDialogBinding((LinearLayout) rootView, binding_dialogToolBar,
          editUserNameErrorMessage, layout, nameLayout, userNameET, userNameTV);
    }
    // Example: if userNameET is absent, id ends as R.id.userNameET and the thrown message carries
    // its full resource name; userNameTV is then never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
