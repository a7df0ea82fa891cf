/*
 * Binds the views of the message-signature dialog layout. inflate builds the view tree and passes
 * its root to bind. bind looks up each required child by id, wraps the toolbar child in its own
 * binding, and stores everything in final fields. A required child that cannot be found stops bind
 * with a NullPointerException naming that id, so a returned binding has every view set. The root
 * must be a LinearLayout, because bind casts it.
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
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvanex.android.R;

public final class FragmentMessageSignatureDialogBinding implements ViewBinding {
  /**
   * getRoot returns this field. It is the same object as the public layout field, because bind
   * passes the root for both.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final DialogToolBarBinding dialogToolBar;

  @NonNull
  public final LinearLayout layout;

  @NonNull
  public final TextView signatureErrorMessage;

  @NonNull
  public final TextView signatureLabel;

  @NonNull
  public final LinearLayout signatureLayout;

  @NonNull
  public final SwitchCompat signatureSwitch;

  @NonNull
  public final LinearLayout toggleButtonLayout;

  @NonNull
  public final EditText txtSignature;

  private FragmentMessageSignatureDialogBinding(@NonNull LinearLayout rootView,
      @NonNull DialogToolBarBinding dialogToolBar, @NonNull LinearLayout layout,
      @NonNull TextView signatureErrorMessage, @NonNull TextView signatureLabel,
      @NonNull LinearLayout signatureLayout, @NonNull SwitchCompat signatureSwitch,
      @NonNull LinearLayout toggleButtonLayout, @NonNull EditText txtSignature) {
    this.rootView = rootView;
    this.dialogToolBar = dialogToolBar;
    this.layout = layout;
    this.signatureErrorMessage = signatureErrorMessage;
    this.signatureLabel = signatureLabel;
    this.signatureLayout = signatureLayout;
    this.signatureSwitch = signatureSwitch;
    this.toggleButtonLayout = toggleButtonLayout;
    this.txtSignature = txtSignature;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the inflater does not resolve the root's XML layout params against
   * any container.
   */
  @NonNull
  public static FragmentMessageSignatureDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMessageSignatureDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here, even when attachToParent is true. Inflating with attach set
    // would return the parent instead of the new root, so the root is added by hand and bind still
    // receives the layout's own root. Passing parent still lets the root's layout params be
    // resolved. A true flag with a null parent throws at addView.
    View root = inflater.inflate(R.layout.fragment_message_signature_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMessageSignatureDialogBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its id in id before the lookup. The first lookup that returns null breaks
    // out of this block and leaves id naming the missing view, which the code after the block
    // turns into the error. Lookups run in a fixed order, so only the first missing view is
    // reported.
    missingId: {
      id = R.id.dialogToolBar;
      View dialogToolBar = ViewBindings.findChildViewById(rootView, id);
      if (dialogToolBar == null) {
        break missingId;
      }
      // The toolbar child is kept as a nested binding built from the found view, not as a raw
      // view.
      DialogToolBarBinding binding_dialogToolBar = DialogToolBarBinding.bind(dialogToolBar);

      // layout is not looked up because it is the root itself. A root that is not a LinearLayout
      // fails here with ClassCastException.
      LinearLayout layout = (LinearLayout) rootView;

      id = R.id.signatureErrorMessage;
      TextView signatureErrorMessage = ViewBindings.findChildViewById(rootView, id);
      if (signatureErrorMessage == null) {
        break missingId;
      }

      id = R.id.signatureLabel;
      TextView signatureLabel = ViewBindings.findChildViewById(rootView, id);
      if (signatureLabel == null) {
        break missingId;
      }

      id = R.id.signatureLayout;
      LinearLayout signatureLayout = ViewBindings.findChildViewById(rootView, id);
      if (signatureLayout == null) {
        break missingId;
      }

      id = R.id.signatureSwitch;
      SwitchCompat signatureSwitch = ViewBindings.findChildViewById(rootView, id);
      if (signatureSwitch == null) {
        break missingId;
      }

      id = R.id.toggleButtonLayout;
      LinearLayout toggleButtonLayout = ViewBindings.findChildViewById(rootView, id);
      if (toggleButtonLayout == null) {
        break missingId;
      }

      id = R.id.txtSignature;
      EditText txtSignature = ViewBindings.findChildViewById(rootView, id);
      if (txtSignature == null) {
        break missingId;
      }

      return new FragmentMessageSignatureDialogBinding((LinearLayout) rootView, binding_dialogToolBar,
          layout, signatureErrorMessage, signatureLabel, signatureLayout, signatureSwitch,
          toggleButtonLayout, txtSignature);
    }
    // Reached only through a break. getResourceName turns the stored numeric id into its resource
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
