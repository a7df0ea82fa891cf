/*
 * Binds the forgot-passcode dialog layout, which holds username and password EditTexts, an error
 * TextView, a remove-passcode button and a nested toolbar. Inflation passes the tree to bind. bind
 * resolves each child, binds the toolbar's own layout through DialogToolBarBinding.bind, and
 * builds the instance once all are found. The root must be a LinearLayout; it is exposed both
 * through getRoot and as the public layout field.
 */
package com.welvanex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvanex.android.R;

public final class PasswordDialogForgotpasswordBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnRemovePasscode;

  @NonNull
  public final LinearLayout credentialsLayout;

  /**
   * This is a nested binding, not a view; the toolbar's widgets are reached through its own
   * fields.
   */
  @NonNull
  public final DialogToolBarBinding dialogToolBar;

  /**
   * The same object as rootView, made public; no separate id lookup backs it.
   */
  @NonNull
  public final LinearLayout layout;

  @NonNull
  public final TextView txtErrorMessage;

  @NonNull
  public final EditText txtPassword;

  @NonNull
  public final EditText txtUsername;

  private PasswordDialogForgotpasswordBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnRemovePasscode, @NonNull LinearLayout credentialsLayout,
      @NonNull DialogToolBarBinding dialogToolBar, @NonNull LinearLayout layout,
      @NonNull TextView txtErrorMessage, @NonNull EditText txtPassword,
      @NonNull EditText txtUsername) {
    this.rootView = rootView;
    this.btnRemovePasscode = btnRemovePasscode;
    this.credentialsLayout = credentialsLayout;
    this.dialogToolBar = dialogToolBar;
    this.layout = layout;
    this.txtErrorMessage = txtErrorMessage;
    this.txtPassword = txtPassword;
    this.txtUsername = txtUsername;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PasswordDialogForgotpasswordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PasswordDialogForgotpasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so that bind receives the layout root rather than the parent. Attaching
    // happens below and needs a non-null parent.
    View root = inflater.inflate(R.layout.password_dialog_forgotpassword, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks children in a fixed order and stops at the first one missing. For example, a tree
   * lacking txtPassword fails only after the toolbar has already been bound.
   */
  @NonNull
  public static PasswordDialogForgotpasswordBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view, keeping its id for the error.
    int id;
    missingId: {
      id = R.id.btnRemovePasscode;
      Button btnRemovePasscode = ViewBindings.findChildViewById(rootView, id);
      if (btnRemovePasscode == null) {
        break missingId;
      }

      id = R.id.credentialsLayout;
      LinearLayout credentialsLayout = ViewBindings.findChildViewById(rootView, id);
      if (credentialsLayout == null) {
        break missingId;
      }

      id = R.id.dialogToolBar;
      View dialogToolBar = ViewBindings.findChildViewById(rootView, id);
      if (dialogToolBar == null) {
        break missingId;
      }
      // Binds the toolbar subtree through its own bind call. Any failure inside that call
      // propagates from here, before the later ids are checked.
      DialogToolBarBinding binding_dialogToolBar = DialogToolBarBinding.bind(dialogToolBar);

      // Taken from the root directly, because findChildViewById only searches below rootView, so
      // no id lookup could return the root. A root that is not a LinearLayout throws
      // ClassCastException here.
      LinearLayout layout = (LinearLayout) rootView;

      id = R.id.txtErrorMessage;
      TextView txtErrorMessage = ViewBindings.findChildViewById(rootView, id);
      if (txtErrorMessage == null) {
        break missingId;
      }

      id = R.id.txtPassword;
      EditText txtPassword = ViewBindings.findChildViewById(rootView, id);
      if (txtPassword == null) {
        break missingId;
      }

      id = R.id.txtUsername;
      EditText txtUsername = ViewBindings.findChildViewById(rootView, id);
      if (txtUsername == null) {
        break missingId;
      }

      return new PasswordDialogForgotpasswordBinding((LinearLayout) rootView, btnRemovePasscode,
          credentialsLayout, binding_dialogToolBar, layout, txtErrorMessage, txtPassword,
          txtUsername);
    }
    // id still names the view whose lookup broke the block, and it is turned into its resource
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
