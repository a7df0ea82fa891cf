/*
 * Binds the fragment_edit_user_email_dialog layout into final fields for its toolbar, error
 * message, email container and email edit and text views. inflate creates the tree and calls bind.
 * bind resolves each ID in sequence, stops at the first missing one and throws, and otherwise
 * builds the object, so no field is ever null. The root LinearLayout serves both getRoot and the
 * layout field.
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

public final class FragmentEditUserEmailDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final DialogToolBarBinding dialogToolBar;

  @NonNull
  public final TextView editEmailErrorMessage;

  @NonNull
  public final LinearLayout emailLayout;

  @NonNull
  public final LinearLayout layout;

  @NonNull
  public final EditText settingsEmailET;

  @NonNull
  public final TextView settingsEmailTV;

  private FragmentEditUserEmailDialogBinding(@NonNull LinearLayout rootView,
      @NonNull DialogToolBarBinding dialogToolBar, @NonNull TextView editEmailErrorMessage,
      @NonNull LinearLayout emailLayout, @NonNull LinearLayout layout,
      @NonNull EditText settingsEmailET, @NonNull TextView settingsEmailTV) {
    this.rootView = rootView;
    this.dialogToolBar = dialogToolBar;
    this.editEmailErrorMessage = editEmailErrorMessage;
    this.emailLayout = emailLayout;
    this.layout = layout;
    this.settingsEmailET = settingsEmailET;
    this.settingsEmailTV = settingsEmailTV;
  }

  @NonNull
  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEditUserEmailDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEditUserEmailDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if given, only shapes the root's layout params here; it must be non-null when
    // attachToParent is true because addView is then called on it.
    View root = inflater.inflate(R.layout.fragment_edit_user_email_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEditUserEmailDialogBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.dialogToolBar;
      View dialogToolBar = ViewBindings.findChildViewById(rootView, id);
      if (dialogToolBar == null) {
        break missingId;
      }
      // The included toolbar gets its own binding object, built only after the null check above.
      DialogToolBarBinding binding_dialogToolBar = DialogToolBarBinding.bind(dialogToolBar);

      id = R.id.editEmailErrorMessage;
      TextView editEmailErrorMessage = ViewBindings.findChildViewById(rootView, id);
      if (editEmailErrorMessage == null) {
        break missingId;
      }

      id = R.id.emailLayout;
      LinearLayout emailLayout = ViewBindings.findChildViewById(rootView, id);
      if (emailLayout == null) {
        break missingId;
      }

      LinearLayout layout = (LinearLayout) rootView;

      // The field names differ from the IDs: settings_emailET and settings_emailTV become
      // settingsEmailET and settingsEmailTV, so search the layout for the underscored form.
      id = R.id.settings_emailET;
      EditText settingsEmailET = ViewBindings.findChildViewById(rootView, id);
      if (settingsEmailET == null) {
        break missingId;
      }

      id = R.id.settings_emailTV;
      TextView settingsEmailTV = ViewBindings.findChildViewById(rootView, id);
      if (settingsEmailTV == null) {
        break missingId;
      }

      // Only reached when every lookup succeeded; rootView is cast again and is the same object as
      // layout.
      return new FragmentEditUserEmailDialogBinding((LinearLayout) rootView, binding_dialogToolBar,
          editEmailErrorMessage, emailLayout, layout, settingsEmailET, settingsEmailTV);
    }
    // id still holds the last ID tried, which is the missing one; getResourceName turns it into a
    // readable name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
