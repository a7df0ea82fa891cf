/*
 * Holds typed references to the views of the call-recording options dialog layout, so callers need
 * no lookups of their own. Callers get an instance from one of the inflate methods, which inflate
 * the layout and hand its root to bind, or they call bind directly on a root that is already
 * inflated. bind finds every required child by ID, wraps the toolbar subview in its own
 * DialogToolBarBinding, and only then calls the private constructor. An instance holds nothing but
 * final view references fixed at construction, and a missing child makes bind throw rather than
 * return a partly filled binding.
 */
package com.welvanex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvanex.android.R;

/**
 * Every public field is non-null once an instance exists, because the only constructor is private
 * and is reached only after bind has found every view.
 */
public final class FragmentCallRecordOptionsDialogBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is the same object as layout, since bind passes the cast root for
   * both.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout CallRecordingLayout;

  @NonNull
  public final TextView CallRecordingOptionsTitle;

  @NonNull
  public final TextView PlayAnnouncementLabel;

  @NonNull
  public final LinearLayout PlayAnnouncementLayout;

  @NonNull
  public final SwitchCompat PlayAnnouncementSwitch;

  @NonNull
  public final TextView ReceiveNotificationLabel;

  @NonNull
  public final LinearLayout ReceiveNotificationLayout;

  @NonNull
  public final SwitchCompat ReceiveNotificationSwitch;

  @NonNull
  public final TextView RecordInboundCallsLabel;

  @NonNull
  public final LinearLayout RecordInboundCallsLayout;

  @NonNull
  public final SwitchCompat RecordInboundCallsSwitch;

  @NonNull
  public final TextView RecordOutboundCallsLabel;

  @NonNull
  public final LinearLayout RecordOutboundCallsLayout;

  @NonNull
  public final SwitchCompat RecordOutboundCallsSwitch;

  @NonNull
  public final TextView callRecordOptionsErrorMessage;

  /**
   * Holds a nested binding over the toolbar subview rather than the raw View, so callers reach the
   * toolbar through DialogToolBarBinding; the plain toolbar View is not kept here.
   */
  @NonNull
  public final DialogToolBarBinding dialogToolBar;

  /**
   * Refers to the root LinearLayout itself, not to a child of it.
   */
  @NonNull
  public final LinearLayout layout;

  /**
   * Only stores the references; every check happens in bind, which is the sole caller.
   */
  private FragmentCallRecordOptionsDialogBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout CallRecordingLayout, @NonNull TextView CallRecordingOptionsTitle,
      @NonNull TextView PlayAnnouncementLabel, @NonNull LinearLayout PlayAnnouncementLayout,
      @NonNull SwitchCompat PlayAnnouncementSwitch,
      @NonNull TextView ReceiveNotificationLabel, @NonNull LinearLayout ReceiveNotificationLayout,
      @NonNull SwitchCompat ReceiveNotificationSwitch,
      @NonNull TextView RecordInboundCallsLabel,
      @NonNull LinearLayout RecordInboundCallsLayout,
      @NonNull SwitchCompat RecordInboundCallsSwitch,
      @NonNull TextView RecordOutboundCallsLabel,
      @NonNull LinearLayout RecordOutboundCallsLayout,
      @NonNull SwitchCompat RecordOutboundCallsSwitch,
      @NonNull TextView callRecordOptionsErrorMessage,
      @NonNull DialogToolBarBinding dialogToolBar, @NonNull LinearLayout layout) {
    this.rootView = rootView;
    this.CallRecordingLayout = CallRecordingLayout;
    this.CallRecordingOptionsTitle = CallRecordingOptionsTitle;
    this.PlayAnnouncementLabel = PlayAnnouncementLabel;
    this.PlayAnnouncementLayout = PlayAnnouncementLayout;
    this.PlayAnnouncementSwitch = PlayAnnouncementSwitch;
    this.ReceiveNotificationLabel = ReceiveNotificationLabel;
    this.ReceiveNotificationLayout = ReceiveNotificationLayout;
    this.ReceiveNotificationSwitch = ReceiveNotificationSwitch;
    this.RecordInboundCallsLabel = RecordInboundCallsLabel;
    this.RecordInboundCallsLayout = RecordInboundCallsLayout;
    this.RecordInboundCallsSwitch = RecordInboundCallsSwitch;
    this.RecordOutboundCallsLabel = RecordOutboundCallsLabel;
    this.RecordOutboundCallsLayout = RecordOutboundCallsLayout;
    this.RecordOutboundCallsSwitch = RecordOutboundCallsSwitch;
    this.callRecordOptionsErrorMessage = callRecordOptionsErrorMessage;
    this.dialogToolBar = dialogToolBar;
    this.layout = layout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCallRecordOptionsDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, LayoutInflater has no container from which to build layout params for the
    // root, so the root carries none until it is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCallRecordOptionsDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, and the view is added by hand below; passing
    // parent still lets the inflater build the root's layout params from it.
    View root = inflater.inflate(R.layout.fragment_call_record_options_dialog, parent, false);
    if (attachToParent) {
      // If attachToParent is true and parent is null, this throws NullPointerException, so a
      // parent must be given whenever attachToParent is true.
      parent.addView(root);
    }
    // bind runs after addView, so if a child is missing, the root is already in the parent when
    // the exception is thrown.
    return bind(root);
  }

  /**
   * Works on any inflated copy of this layout. rootView must be a LinearLayout because it is cast
   * below, and the lookups search the views beneath rootView, not rootView itself.
   */
  @NonNull
  public static FragmentCallRecordOptionsDialogBinding bind(@NonNull View rootView) {
    // Looks up each required child view in turn; the first missing one breaks out
    // of the block and its resource name is reported.
    int id;
    // id is declared outside the labelled block so that, after a break, it still holds the ID that
    // failed. When several views are missing, the order of the lookups decides which one is
    // reported.
    missingId: {
      id = R.id.CallRecordingLayout;
      LinearLayout CallRecordingLayout = ViewBindings.findChildViewById(rootView, id);
      if (CallRecordingLayout == null) {
        break missingId;
      }

      id = R.id.CallRecordingOptionsTitle;
      TextView CallRecordingOptionsTitle = ViewBindings.findChildViewById(rootView, id);
      if (CallRecordingOptionsTitle == null) {
        break missingId;
      }

      id = R.id.PlayAnnouncementLabel;
      TextView PlayAnnouncementLabel = ViewBindings.findChildViewById(rootView, id);
      if (PlayAnnouncementLabel == null) {
        break missingId;
      }

      id = R.id.PlayAnnouncementLayout;
      LinearLayout PlayAnnouncementLayout = ViewBindings.findChildViewById(rootView, id);
      if (PlayAnnouncementLayout == null) {
        break missingId;
      }

      id = R.id.PlayAnnouncementSwitch;
      SwitchCompat PlayAnnouncementSwitch = ViewBindings.findChildViewById(rootView, id);
      if (PlayAnnouncementSwitch == null) {
        break missingId;
      }

      id = R.id.ReceiveNotificationLabel;
      TextView ReceiveNotificationLabel = ViewBindings.findChildViewById(rootView, id);
      if (ReceiveNotificationLabel == null) {
        break missingId;
      }

      id = R.id.ReceiveNotificationLayout;
      LinearLayout ReceiveNotificationLayout = ViewBindings.findChildViewById(rootView, id);
      if (ReceiveNotificationLayout == null) {
        break missingId;
      }

      id = R.id.ReceiveNotificationSwitch;
      SwitchCompat ReceiveNotificationSwitch = ViewBindings.findChildViewById(rootView, id);
      if (ReceiveNotificationSwitch == null) {
        break missingId;
      }

      id = R.id.RecordInboundCallsLabel;
      TextView RecordInboundCallsLabel = ViewBindings.findChildViewById(rootView, id);
      if (RecordInboundCallsLabel == null) {
        break missingId;
      }

      id = R.id.RecordInboundCallsLayout;
      LinearLayout RecordInboundCallsLayout = ViewBindings.findChildViewById(rootView, id);
      if (RecordInboundCallsLayout == null) {
        break missingId;
      }

      id = R.id.RecordInboundCallsSwitch;
      SwitchCompat RecordInboundCallsSwitch = ViewBindings.findChildViewById(rootView, id);
      if (RecordInboundCallsSwitch == null) {
        break missingId;
      }

      id = R.id.RecordOutboundCallsLabel;
      TextView RecordOutboundCallsLabel = ViewBindings.findChildViewById(rootView, id);
      if (RecordOutboundCallsLabel == null) {
        break missingId;
      }

      id = R.id.RecordOutboundCallsLayout;
      LinearLayout RecordOutboundCallsLayout = ViewBindings.findChildViewById(rootView, id);
      if (RecordOutboundCallsLayout == null) {
        break missingId;
      }

      id = R.id.RecordOutboundCallsSwitch;
      SwitchCompat RecordOutboundCallsSwitch = ViewBindings.findChildViewById(rootView, id);
      if (RecordOutboundCallsSwitch == null) {
        break missingId;
      }

      id = R.id.callRecordOptionsErrorMessage;
      TextView callRecordOptionsErrorMessage = ViewBindings.findChildViewById(rootView, id);
      if (callRecordOptionsErrorMessage == null) {
        break missingId;
      }

      id = R.id.dialogToolBar;
      View dialogToolBar = ViewBindings.findChildViewById(rootView, id);
      if (dialogToolBar == null) {
        break missingId;
      }
      // The toolbar subview, not rootView, is handed to the nested binding, and that binding is
      // what the dialogToolBar field holds.
      DialogToolBarBinding binding_dialogToolBar = DialogToolBarBinding.bind(dialogToolBar);

      // layout is not looked up because it is the root itself. A root of any other type throws
      // ClassCastException here, after every lookup has passed.
      LinearLayout layout = (LinearLayout) rootView;

      // rootView is cast again for the first argument, so rootView and layout end up as the same
      // object.
      return new FragmentCallRecordOptionsDialogBinding((LinearLayout) rootView,
          CallRecordingLayout, CallRecordingOptionsTitle, PlayAnnouncementLabel,
          PlayAnnouncementLayout, PlayAnnouncementSwitch, ReceiveNotificationLabel,
          ReceiveNotificationLayout, ReceiveNotificationSwitch, RecordInboundCallsLabel,
          RecordInboundCallsLayout, RecordInboundCallsSwitch, RecordOutboundCallsLabel,
          RecordOutboundCallsLayout, RecordOutboundCallsSwitch, callRecordOptionsErrorMessage,
          binding_dialogToolBar, layout);
    }
    // getResourceName returns the full name, so the message reads e.g. "Missing required view with
    // ID: com.welvanex.android:id/dialogToolBar". The exception type is NullPointerException even
    // though nothing was dereferenced.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
