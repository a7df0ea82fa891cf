/*
 * Holds typed references to the views of the message auto-reply dialog layout so callers avoid
 * repeated lookups. inflate builds the view tree from fragment_message_autoreply_dialog and passes
 * it to bind. bind finds each required child by id, wraps the included toolbar in its own
 * DialogToolBarBinding and builds the instance. If a required view is absent, bind stops at the
 * first missing one and throws a NullPointerException that names its id. Every field is final and
 * is set once in the private constructor.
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
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvanex.android.R;

public final class FragmentMessageAutoreplyDialogBinding implements ViewBinding {
  /**
   * The inflated root. The same object is also exposed through the public layout field.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView AutoReplyFrequencyLabel;

  @NonNull
  public final LinearLayout AutoReplyFrequencyLayout;

  @NonNull
  public final TextView AutoReplyTitle;

  @NonNull
  public final TextView autoReplyErrorMessage;

  @NonNull
  public final TextView autoReplyLabel;

  @NonNull
  public final LinearLayout autoReplyLayout;

  @NonNull
  public final Button btnHowTo;

  @NonNull
  public final Button btnSetAutoReplyFrequency;

  @NonNull
  public final Button btnSetHours;

  /**
   * Binding for the included toolbar, built by DialogToolBarBinding.bind from the view with id
   * dialogToolBar.
   */
  @NonNull
  public final DialogToolBarBinding dialogToolBar;

  /**
   * Same LinearLayout as rootView, taken directly from the root rather than looked up by id.
   */
  @NonNull
  public final LinearLayout layout;

  @NonNull
  public final SwitchCompat messageAutoReplySwitch;

  @NonNull
  public final TextView missedCallAutoReplyLabel;

  @NonNull
  public final SwitchCompat missedCallAutoReplySwitch;

  @NonNull
  public final LinearLayout missedCallToggleButtonLayout;

  @NonNull
  public final LinearLayout toggleButtonLayout;

  @NonNull
  public final EditText txtAutoReply;

  /**
   * Private, so instances come only from bind, which has already checked that every view was
   * found.
   */
  private FragmentMessageAutoreplyDialogBinding(@NonNull LinearLayout rootView,
      @NonNull TextView AutoReplyFrequencyLabel, @NonNull LinearLayout AutoReplyFrequencyLayout,
      @NonNull TextView AutoReplyTitle, @NonNull TextView autoReplyErrorMessage,
      @NonNull TextView autoReplyLabel, @NonNull LinearLayout autoReplyLayout,
      @NonNull Button btnHowTo, @NonNull Button btnSetAutoReplyFrequency,
      @NonNull Button btnSetHours, @NonNull DialogToolBarBinding dialogToolBar,
      @NonNull LinearLayout layout, @NonNull SwitchCompat messageAutoReplySwitch,
      @NonNull TextView missedCallAutoReplyLabel, @NonNull SwitchCompat missedCallAutoReplySwitch,
      @NonNull LinearLayout missedCallToggleButtonLayout,
      @NonNull LinearLayout toggleButtonLayout, @NonNull EditText txtAutoReply) {
    this.rootView = rootView;
    this.AutoReplyFrequencyLabel = AutoReplyFrequencyLabel;
    this.AutoReplyFrequencyLayout = AutoReplyFrequencyLayout;
    this.AutoReplyTitle = AutoReplyTitle;
    this.autoReplyErrorMessage = autoReplyErrorMessage;
    this.autoReplyLabel = autoReplyLabel;
    this.autoReplyLayout = autoReplyLayout;
    this.btnHowTo = btnHowTo;
    this.btnSetAutoReplyFrequency = btnSetAutoReplyFrequency;
    this.btnSetHours = btnSetHours;
    this.dialogToolBar = dialogToolBar;
    this.layout = layout;
    this.messageAutoReplySwitch = messageAutoReplySwitch;
    this.missedCallAutoReplyLabel = missedCallAutoReplyLabel;
    this.missedCallAutoReplySwitch = missedCallAutoReplySwitch;
    this.missedCallToggleButtonLayout = missedCallToggleButtonLayout;
    this.toggleButtonLayout = toggleButtonLayout;
    this.txtAutoReply = txtAutoReply;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMessageAutoreplyDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is created without parent layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMessageAutoreplyDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false returns the layout's own root instead of parent. When
    // attachToParent is true, the root is added by hand, and parent must then be non-null or
    // addView throws.
    View root = inflater.inflate(R.layout.fragment_message_autoreply_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMessageAutoreplyDialogBinding bind(@NonNull View rootView) {
    int id;
    // Labelled block: a failed lookup breaks out while id still holds the id that failed, and the
    // code after the block reports it.
    missingId: {
      id = R.id.AutoReplyFrequencyLabel;
      TextView AutoReplyFrequencyLabel = ViewBindings.findChildViewById(rootView, id);
      if (AutoReplyFrequencyLabel == null) {
        break missingId;
      }

      id = R.id.AutoReplyFrequencyLayout;
      LinearLayout AutoReplyFrequencyLayout = ViewBindings.findChildViewById(rootView, id);
      if (AutoReplyFrequencyLayout == null) {
        break missingId;
      }

      id = R.id.AutoReplyTitle;
      TextView AutoReplyTitle = ViewBindings.findChildViewById(rootView, id);
      if (AutoReplyTitle == null) {
        break missingId;
      }

      id = R.id.autoReplyErrorMessage;
      TextView autoReplyErrorMessage = ViewBindings.findChildViewById(rootView, id);
      if (autoReplyErrorMessage == null) {
        break missingId;
      }

      id = R.id.autoReplyLabel;
      TextView autoReplyLabel = ViewBindings.findChildViewById(rootView, id);
      if (autoReplyLabel == null) {
        break missingId;
      }

      id = R.id.autoReplyLayout;
      LinearLayout autoReplyLayout = ViewBindings.findChildViewById(rootView, id);
      if (autoReplyLayout == null) {
        break missingId;
      }

      id = R.id.btnHowTo;
      Button btnHowTo = ViewBindings.findChildViewById(rootView, id);
      if (btnHowTo == null) {
        break missingId;
      }

      id = R.id.btnSetAutoReplyFrequency;
      Button btnSetAutoReplyFrequency = ViewBindings.findChildViewById(rootView, id);
      if (btnSetAutoReplyFrequency == null) {
        break missingId;
      }

      id = R.id.btnSetHours;
      Button btnSetHours = ViewBindings.findChildViewById(rootView, id);
      if (btnSetHours == null) {
        break missingId;
      }

      id = R.id.dialogToolBar;
      // The include's root is found as a plain View and then wrapped by DialogToolBarBinding.bind.
      View dialogToolBar = ViewBindings.findChildViewById(rootView, id);
      if (dialogToolBar == null) {
        break missingId;
      }
      DialogToolBarBinding binding_dialogToolBar = DialogToolBarBinding.bind(dialogToolBar);

      // No lookup is needed because this field is the root itself. The cast throws
      // ClassCastException if the layout's root is not a LinearLayout.
      LinearLayout layout = (LinearLayout) rootView;

      id = R.id.messageAutoReplySwitch;
      SwitchCompat messageAutoReplySwitch = ViewBindings.findChildViewById(rootView, id);
      if (messageAutoReplySwitch == null) {
        break missingId;
      }

      id = R.id.missedCallAutoReplyLabel;
      TextView missedCallAutoReplyLabel = ViewBindings.findChildViewById(rootView, id);
      if (missedCallAutoReplyLabel == null) {
        break missingId;
      }

      id = R.id.missedCallAutoReplySwitch;
      SwitchCompat missedCallAutoReplySwitch = ViewBindings.findChildViewById(rootView, id);
      if (missedCallAutoReplySwitch == null) {
        break missingId;
      }

      id = R.id.missedCallToggleButtonLayout;
      LinearLayout missedCallToggleButtonLayout = ViewBindings.findChildViewById(rootView, id);
      if (missedCallToggleButtonLayout == null) {
        break missingId;
      }

      id = R.id.toggleButtonLayout;
      LinearLayout toggleButtonLayout = ViewBindings.findChildViewById(rootView, id);
      if (toggleButtonLayout == null) {
        break missingId;
      }

      id = R.id.txtAutoReply;
      EditText txtAutoReply = ViewBindings.findChildViewById(rootView, id);
      if (txtAutoReply == null) {
        break missingId;
      }

      // Reached only when every lookup above found its view.
      return new FragmentMessageAutoreplyDialogBinding((LinearLayout) rootView,
          AutoReplyFrequencyLabel, AutoReplyFrequencyLayout, AutoReplyTitle, autoReplyErrorMessage,
          autoReplyLabel, autoReplyLayout, btnHowTo, btnSetAutoReplyFrequency, btnSetHours,
          binding_dialogToolBar, layout, messageAutoReplySwitch, missedCallAutoReplyLabel,
          missedCallAutoReplySwitch, missedCallToggleButtonLayout, toggleButtonLayout,
          txtAutoReply);
    }
    // Example: if btnHowTo is missing, id still equals R.id.btnHowTo after the break, and the
    // message ends with that id's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
