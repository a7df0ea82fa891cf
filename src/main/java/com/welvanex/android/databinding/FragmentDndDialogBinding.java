/*
 * Wraps the fragment_dnd_dialog layout in an object whose final fields point straight at its
 * views, so callers reach each switch, radio button, label and button without searching the tree
 * again. Either inflate overload creates the view tree and then hands it to bind. bind is also the
 * entry point when the tree already exists. bind looks up each required ID in turn and wraps the
 * included toolbar in its own DialogToolBarBinding. Only after every lookup succeeds does it call
 * the private constructor, so a constructed instance has no null field, and if any lookup fails
 * bind throws instead of returning a partial object.
 */
package com.welvanex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvanex.android.R;
import com.welvanex.android.presentation.support.CustomRadioGroup;

public final class FragmentDndDialogBinding implements ViewBinding {
  /**
   * The layout's top view, returned by getRoot; bind stores the same object in the layout field as
   * well.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout DNDLayout;

  @NonNull
  public final LinearLayout MessageToggleButtonLayout;

  @NonNull
  public final TextView SetHoursNote;

  @NonNull
  public final Button btnHowTo;

  @NonNull
  public final Button btnSetHours;

  @NonNull
  public final TextView callDNDLabel;

  @NonNull
  public final TextView callDNDNote;

  @NonNull
  public final RadioGroup callDNDOptions;

  @NonNull
  public final SwitchCompat callDNDSwitch;

  @NonNull
  public final LinearLayout callToggleButtonLayout;

  /**
   * A nested binding for the included toolbar rather than a view; reach the toolbar's views
   * through this object's own fields.
   */
  @NonNull
  public final DialogToolBarBinding dialogToolBar;

  @NonNull
  public final LinearLayout dndCustomHoursLayout;

  @NonNull
  public final TextView dndErrorMessage;

  @NonNull
  public final TextView dndTimeHeading;

  /**
   * Typed as CustomRadioGroup, so the view under this ID must be that class or a subclass, or the
   * assignment of findChildViewById's generic result fails at bind time.
   */
  @NonNull
  public final CustomRadioGroup dndTimeOptions;

  @NonNull
  public final LinearLayout layout;

  @NonNull
  public final TextView messageDNDLabel;

  @NonNull
  public final TextView messageDNDNote;

  @NonNull
  public final SwitchCompat messageDNDSwitch;

  @NonNull
  public final RadioButton radioAllTime;

  @NonNull
  public final RadioButton radioCustomHours;

  @NonNull
  public final RadioButton radioDropCall;

  @NonNull
  public final RadioButton radioSendToVM;

  /**
   * Reached only from bind, after every lookup has succeeded, so each argument is non-null; the
   * parameter order must match the argument order of the new call in bind.
   */
  private FragmentDndDialogBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout DNDLayout,
      @NonNull LinearLayout MessageToggleButtonLayout, @NonNull TextView SetHoursNote,
      @NonNull Button btnHowTo, @NonNull Button btnSetHours, @NonNull TextView callDNDLabel,
      @NonNull TextView callDNDNote, @NonNull RadioGroup callDNDOptions,
      @NonNull SwitchCompat callDNDSwitch, @NonNull LinearLayout callToggleButtonLayout,
      @NonNull DialogToolBarBinding dialogToolBar, @NonNull LinearLayout dndCustomHoursLayout,
      @NonNull TextView dndErrorMessage, @NonNull TextView dndTimeHeading,
      @NonNull CustomRadioGroup dndTimeOptions, @NonNull LinearLayout layout,
      @NonNull TextView messageDNDLabel, @NonNull TextView messageDNDNote,
      @NonNull SwitchCompat messageDNDSwitch, @NonNull RadioButton radioAllTime,
      @NonNull RadioButton radioCustomHours, @NonNull RadioButton radioDropCall,
      @NonNull RadioButton radioSendToVM) {
    this.rootView = rootView;
    this.DNDLayout = DNDLayout;
    this.MessageToggleButtonLayout = MessageToggleButtonLayout;
    this.SetHoursNote = SetHoursNote;
    this.btnHowTo = btnHowTo;
    this.btnSetHours = btnSetHours;
    this.callDNDLabel = callDNDLabel;
    this.callDNDNote = callDNDNote;
    this.callDNDOptions = callDNDOptions;
    this.callDNDSwitch = callDNDSwitch;
    this.callToggleButtonLayout = callToggleButtonLayout;
    this.dialogToolBar = dialogToolBar;
    this.dndCustomHoursLayout = dndCustomHoursLayout;
    this.dndErrorMessage = dndErrorMessage;
    this.dndTimeHeading = dndTimeHeading;
    this.dndTimeOptions = dndTimeOptions;
    this.layout = layout;
    this.messageDNDLabel = messageDNDLabel;
    this.messageDNDNote = messageDNDNote;
    this.messageDNDSwitch = messageDNDSwitch;
    this.radioAllTime = radioAllTime;
    this.radioCustomHours = radioCustomHours;
    this.radioDropCall = radioDropCall;
    this.radioSendToVM = radioSendToVM;
  }

  /**
   * Narrows the ViewBinding return type to LinearLayout, the same object bind cast from its
   * argument, so callers can use LinearLayout methods without a cast.
   */
  @NonNull
  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and is not
   * attached anywhere.
   */
  @NonNull
  public static FragmentDndDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDndDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent with attach set to false lets the parent supply the root's layout
    // params while leaving the add to the next step. Because parent is dereferenced there, it must
    // be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_dnd_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDndDialogBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores the ID in id before looking it up, so a break out of this labeled block
    // leaves id naming the first view that was not found. Views later in the sequence are not
    // checked once one fails.
    missingId: {
      id = R.id.DNDLayout;
      LinearLayout DNDLayout = ViewBindings.findChildViewById(rootView, id);
      if (DNDLayout == null) {
        break missingId;
      }

      id = R.id.MessageToggleButtonLayout;
      LinearLayout MessageToggleButtonLayout = ViewBindings.findChildViewById(rootView, id);
      if (MessageToggleButtonLayout == null) {
        break missingId;
      }

      id = R.id.SetHoursNote;
      TextView SetHoursNote = ViewBindings.findChildViewById(rootView, id);
      if (SetHoursNote == null) {
        break missingId;
      }

      id = R.id.btnHowTo;
      Button btnHowTo = ViewBindings.findChildViewById(rootView, id);
      if (btnHowTo == null) {
        break missingId;
      }

      id = R.id.btnSetHours;
      Button btnSetHours = ViewBindings.findChildViewById(rootView, id);
      if (btnSetHours == null) {
        break missingId;
      }

      id = R.id.callDNDLabel;
      TextView callDNDLabel = ViewBindings.findChildViewById(rootView, id);
      if (callDNDLabel == null) {
        break missingId;
      }

      id = R.id.callDNDNote;
      TextView callDNDNote = ViewBindings.findChildViewById(rootView, id);
      if (callDNDNote == null) {
        break missingId;
      }

      id = R.id.callDNDOptions;
      RadioGroup callDNDOptions = ViewBindings.findChildViewById(rootView, id);
      if (callDNDOptions == null) {
        break missingId;
      }

      id = R.id.callDNDSwitch;
      SwitchCompat callDNDSwitch = ViewBindings.findChildViewById(rootView, id);
      if (callDNDSwitch == null) {
        break missingId;
      }

      id = R.id.callToggleButtonLayout;
      LinearLayout callToggleButtonLayout = ViewBindings.findChildViewById(rootView, id);
      if (callToggleButtonLayout == null) {
        break missingId;
      }

      id = R.id.dialogToolBar;
      // Looked up as a plain View because it is the root of an included layout; the null check
      // must come before DialogToolBarBinding.bind, which receives it next.
      View dialogToolBar = ViewBindings.findChildViewById(rootView, id);
      if (dialogToolBar == null) {
        break missingId;
      }
      DialogToolBarBinding binding_dialogToolBar = DialogToolBarBinding.bind(dialogToolBar);

      id = R.id.dndCustomHoursLayout;
      LinearLayout dndCustomHoursLayout = ViewBindings.findChildViewById(rootView, id);
      if (dndCustomHoursLayout == null) {
        break missingId;
      }

      id = R.id.dndErrorMessage;
      TextView dndErrorMessage = ViewBindings.findChildViewById(rootView, id);
      if (dndErrorMessage == null) {
        break missingId;
      }

      id = R.id.dndTimeHeading;
      TextView dndTimeHeading = ViewBindings.findChildViewById(rootView, id);
      if (dndTimeHeading == null) {
        break missingId;
      }

      id = R.id.dndTimeOptions;
      CustomRadioGroup dndTimeOptions = ViewBindings.findChildViewById(rootView, id);
      if (dndTimeOptions == null) {
        break missingId;
      }

      // The root itself is the layout field, so it is cast rather than searched for; the cast
      // throws ClassCastException if the inflated root is not a LinearLayout.
      LinearLayout layout = (LinearLayout) rootView;

      id = R.id.messageDNDLabel;
      TextView messageDNDLabel = ViewBindings.findChildViewById(rootView, id);
      if (messageDNDLabel == null) {
        break missingId;
      }

      id = R.id.messageDNDNote;
      TextView messageDNDNote = ViewBindings.findChildViewById(rootView, id);
      if (messageDNDNote == null) {
        break missingId;
      }

      id = R.id.messageDNDSwitch;
      SwitchCompat messageDNDSwitch = ViewBindings.findChildViewById(rootView, id);
      if (messageDNDSwitch == null) {
        break missingId;
      }

      id = R.id.radioAllTime;
      RadioButton radioAllTime = ViewBindings.findChildViewById(rootView, id);
      if (radioAllTime == null) {
        break missingId;
      }

      id = R.id.radioCustomHours;
      RadioButton radioCustomHours = ViewBindings.findChildViewById(rootView, id);
      if (radioCustomHours == null) {
        break missingId;
      }

      id = R.id.radioDropCall;
      RadioButton radioDropCall = ViewBindings.findChildViewById(rootView, id);
      if (radioDropCall == null) {
        break missingId;
      }

      id = R.id.radioSendToVM;
      RadioButton radioSendToVM = ViewBindings.findChildViewById(rootView, id);
      if (radioSendToVM == null) {
        break missingId;
      }

      // Reached only when every lookup above succeeded; rootView goes in twice in effect, once as
      // the private root and once as layout.
      return new FragmentDndDialogBinding((LinearLayout) rootView, DNDLayout,
          MessageToggleButtonLayout, SetHoursNote, btnHowTo, btnSetHours, callDNDLabel, callDNDNote,
          callDNDOptions, callDNDSwitch, callToggleButtonLayout, binding_dialogToolBar,
          dndCustomHoursLayout, dndErrorMessage, dndTimeHeading, dndTimeOptions, layout,
          messageDNDLabel, messageDNDNote, messageDNDSwitch, radioAllTime, radioCustomHours,
          radioDropCall, radioSendToVM);
    }
    // Example: if the layout lacks btnSetHours, the four lookups before it succeed and id becomes
    // R.id.btnSetHours. The null check then breaks out, and the exception message ends with the
    // full resource name of btnSetHours. A NullPointerException is thrown rather than null
    // returned, so callers never receive a binding with missing views.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
