/*
 * Wraps the notifications dialog layout in typed, non-null view references. Either inflate
 * overload builds the tree from R.layout.fragment_app_notifications_dialog and hands its root to
 * bind, or a caller passes an already inflated root to bind directly. bind looks up every required
 * view by id in a fixed order, builds a nested DialogToolBarBinding for the toolbar view, and
 * passes everything to the private constructor. The resulting object exposes three group layouts,
 * six switches with six labels and six toggle layouts, three option text views, a title, an error
 * text view, the toolbar binding and the root.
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
 * Instances can only come from bind, so every public field is checked non-null before the object
 * exists and is never reassigned.
 */
public final class FragmentAppNotificationsDialogBinding implements ViewBinding {
  /**
   * Holds the same object as the public layout field; bind passes rootView in both constructor
   * slots.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout CallNotificationsLayout;

  @NonNull
  public final LinearLayout HideNameCallToggleButtonLayout;

  @NonNull
  public final LinearLayout HideNameTextToggleButtonLayout;

  @NonNull
  public final LinearLayout HideNameVMToggleButtonLayout;

  @NonNull
  public final LinearLayout HideNumberCallToggleButtonLayout;

  @NonNull
  public final LinearLayout HideNumberTextToggleButtonLayout;

  @NonNull
  public final LinearLayout HideNumberVMToggleButtonLayout;

  @NonNull
  public final LinearLayout TextNotificationsLayout;

  @NonNull
  public final TextView Title;

  @NonNull
  public final LinearLayout VMNotificationsLayout;

  /**
   * A nested binding rather than a raw view, so callers reach the toolbar's own children through
   * it.
   */
  @NonNull
  public final DialogToolBarBinding dialogToolBar;

  @NonNull
  public final TextView errorMessage;

  @NonNull
  public final TextView hideNameCallLabel;

  @NonNull
  public final SwitchCompat hideNameCallSwitch;

  @NonNull
  public final TextView hideNameTextLabel;

  @NonNull
  public final SwitchCompat hideNameTextSwitch;

  @NonNull
  public final TextView hideNameVMLabel;

  @NonNull
  public final SwitchCompat hideNameVMSwitch;

  @NonNull
  public final TextView hideNumberCallLabel;

  @NonNull
  public final SwitchCompat hideNumberCallSwitch;

  @NonNull
  public final TextView hideNumberTextLabel;

  @NonNull
  public final SwitchCompat hideNumberTextSwitch;

  @NonNull
  public final TextView hideNumberVMLabel;

  @NonNull
  public final SwitchCompat hideNumberVMSwitch;

  /**
   * Identical to getRoot(): both come from the same cast of the root view in bind.
   */
  @NonNull
  public final LinearLayout layout;

  @NonNull
  public final TextView setCallOptions;

  @NonNull
  public final TextView setTextOptions;

  @NonNull
  public final TextView setVMOptions;

  /**
   * Only stores the references; it does no lookups or checks, relying on bind to have rejected any
   * null view.
   */
  private FragmentAppNotificationsDialogBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout CallNotificationsLayout,
      @NonNull LinearLayout HideNameCallToggleButtonLayout,
      @NonNull LinearLayout HideNameTextToggleButtonLayout,
      @NonNull LinearLayout HideNameVMToggleButtonLayout,
      @NonNull LinearLayout HideNumberCallToggleButtonLayout,
      @NonNull LinearLayout HideNumberTextToggleButtonLayout,
      @NonNull LinearLayout HideNumberVMToggleButtonLayout,
      @NonNull LinearLayout TextNotificationsLayout, @NonNull TextView Title,
      @NonNull LinearLayout VMNotificationsLayout, @NonNull DialogToolBarBinding dialogToolBar,
      @NonNull TextView errorMessage, @NonNull TextView hideNameCallLabel,
      @NonNull SwitchCompat hideNameCallSwitch, @NonNull TextView hideNameTextLabel,
      @NonNull SwitchCompat hideNameTextSwitch, @NonNull TextView hideNameVMLabel,
      @NonNull SwitchCompat hideNameVMSwitch, @NonNull TextView hideNumberCallLabel,
      @NonNull SwitchCompat hideNumberCallSwitch, @NonNull TextView hideNumberTextLabel,
      @NonNull SwitchCompat hideNumberTextSwitch, @NonNull TextView hideNumberVMLabel,
      @NonNull SwitchCompat hideNumberVMSwitch, @NonNull LinearLayout layout,
      @NonNull TextView setCallOptions, @NonNull TextView setTextOptions,
      @NonNull TextView setVMOptions) {
    this.rootView = rootView;
    this.CallNotificationsLayout = CallNotificationsLayout;
    this.HideNameCallToggleButtonLayout = HideNameCallToggleButtonLayout;
    this.HideNameTextToggleButtonLayout = HideNameTextToggleButtonLayout;
    this.HideNameVMToggleButtonLayout = HideNameVMToggleButtonLayout;
    this.HideNumberCallToggleButtonLayout = HideNumberCallToggleButtonLayout;
    this.HideNumberTextToggleButtonLayout = HideNumberTextToggleButtonLayout;
    this.HideNumberVMToggleButtonLayout = HideNumberVMToggleButtonLayout;
    this.TextNotificationsLayout = TextNotificationsLayout;
    this.Title = Title;
    this.VMNotificationsLayout = VMNotificationsLayout;
    this.dialogToolBar = dialogToolBar;
    this.errorMessage = errorMessage;
    this.hideNameCallLabel = hideNameCallLabel;
    this.hideNameCallSwitch = hideNameCallSwitch;
    this.hideNameTextLabel = hideNameTextLabel;
    this.hideNameTextSwitch = hideNameTextSwitch;
    this.hideNameVMLabel = hideNameVMLabel;
    this.hideNameVMSwitch = hideNameVMSwitch;
    this.hideNumberCallLabel = hideNumberCallLabel;
    this.hideNumberCallSwitch = hideNumberCallSwitch;
    this.hideNumberTextLabel = hideNumberTextLabel;
    this.hideNumberTextSwitch = hideNumberTextSwitch;
    this.hideNumberVMLabel = hideNumberVMLabel;
    this.hideNumberVMSwitch = hideNumberVMSwitch;
    this.layout = layout;
    this.setCallOptions = setCallOptions;
    this.setTextOptions = setTextOptions;
    this.setVMOptions = setVMOptions;
  }

  /**
   * Narrows the ViewBinding return type to LinearLayout, so callers need no cast; it is the view a
   * dialog or fragment should display.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for inflating without a parent; the root gets no parent-derived layout params and is
   * not attached.
   */
  @NonNull
  public static FragmentAppNotificationsDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Precondition: parent must be non-null when attachToParent is true, because parent.addView is
   * called on it directly.
   */
  @NonNull
  public static FragmentAppNotificationsDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater build layout params for the root
    // from parent; attaching is done separately below.
    View root = inflater.inflate(R.layout.fragment_app_notifications_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Any view missing from the inflated layout surfaces here as the exception thrown by bind.
    return bind(root);
  }

  /**
   * rootView must be a LinearLayout, because it is cast for both the root and layout slots. If it
   * is not, that cast throws ClassCastException after the lookups before it succeed.
   */
  @NonNull
  public static FragmentAppNotificationsDialogBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id below.
    int id;
    // Each lookup first writes its id into id, so when a break leaves this labelled block, id
    // names the view that was not found. Falling out of the block only happens through a break;
    // success returns from inside it.
    missingId: {
      id = R.id.CallNotificationsLayout;
      // findChildViewById searches the views under rootView, and the result is cast implicitly to
      // the declared type of each local.
      LinearLayout CallNotificationsLayout = ViewBindings.findChildViewById(rootView, id);
      if (CallNotificationsLayout == null) {
        break missingId;
      }

      id = R.id.HideNameCallToggleButtonLayout;
      LinearLayout HideNameCallToggleButtonLayout = ViewBindings.findChildViewById(rootView, id);
      if (HideNameCallToggleButtonLayout == null) {
        break missingId;
      }

      id = R.id.HideNameTextToggleButtonLayout;
      LinearLayout HideNameTextToggleButtonLayout = ViewBindings.findChildViewById(rootView, id);
      if (HideNameTextToggleButtonLayout == null) {
        break missingId;
      }

      id = R.id.HideNameVMToggleButtonLayout;
      LinearLayout HideNameVMToggleButtonLayout = ViewBindings.findChildViewById(rootView, id);
      if (HideNameVMToggleButtonLayout == null) {
        break missingId;
      }

      id = R.id.HideNumberCallToggleButtonLayout;
      LinearLayout HideNumberCallToggleButtonLayout = ViewBindings.findChildViewById(rootView, id);
      if (HideNumberCallToggleButtonLayout == null) {
        break missingId;
      }

      id = R.id.HideNumberTextToggleButtonLayout;
      LinearLayout HideNumberTextToggleButtonLayout = ViewBindings.findChildViewById(rootView, id);
      if (HideNumberTextToggleButtonLayout == null) {
        break missingId;
      }

      id = R.id.HideNumberVMToggleButtonLayout;
      LinearLayout HideNumberVMToggleButtonLayout = ViewBindings.findChildViewById(rootView, id);
      if (HideNumberVMToggleButtonLayout == null) {
        break missingId;
      }

      id = R.id.TextNotificationsLayout;
      LinearLayout TextNotificationsLayout = ViewBindings.findChildViewById(rootView, id);
      if (TextNotificationsLayout == null) {
        break missingId;
      }

      // Lookups run in declaration order, so only the first missing view is reported: if
      // CallNotificationsLayout is found but Title is not, id is R.id.Title when the block is
      // left.
      id = R.id.Title;
      TextView Title = ViewBindings.findChildViewById(rootView, id);
      if (Title == null) {
        break missingId;
      }

      id = R.id.VMNotificationsLayout;
      LinearLayout VMNotificationsLayout = ViewBindings.findChildViewById(rootView, id);
      if (VMNotificationsLayout == null) {
        break missingId;
      }

      id = R.id.dialogToolBar;
      View dialogToolBar = ViewBindings.findChildViewById(rootView, id);
      if (dialogToolBar == null) {
        break missingId;
      }
      // The toolbar binding is created as soon as its view is found, before the remaining lookups;
      // if a later view is missing, this binding is discarded along with the rest.
      DialogToolBarBinding binding_dialogToolBar = DialogToolBarBinding.bind(dialogToolBar);

      id = R.id.errorMessage;
      TextView errorMessage = ViewBindings.findChildViewById(rootView, id);
      if (errorMessage == null) {
        break missingId;
      }

      id = R.id.hideNameCallLabel;
      TextView hideNameCallLabel = ViewBindings.findChildViewById(rootView, id);
      if (hideNameCallLabel == null) {
        break missingId;
      }

      id = R.id.hideNameCallSwitch;
      SwitchCompat hideNameCallSwitch = ViewBindings.findChildViewById(rootView, id);
      if (hideNameCallSwitch == null) {
        break missingId;
      }

      id = R.id.hideNameTextLabel;
      TextView hideNameTextLabel = ViewBindings.findChildViewById(rootView, id);
      if (hideNameTextLabel == null) {
        break missingId;
      }

      id = R.id.hideNameTextSwitch;
      SwitchCompat hideNameTextSwitch = ViewBindings.findChildViewById(rootView, id);
      if (hideNameTextSwitch == null) {
        break missingId;
      }

      id = R.id.hideNameVMLabel;
      TextView hideNameVMLabel = ViewBindings.findChildViewById(rootView, id);
      if (hideNameVMLabel == null) {
        break missingId;
      }

      id = R.id.hideNameVMSwitch;
      SwitchCompat hideNameVMSwitch = ViewBindings.findChildViewById(rootView, id);
      if (hideNameVMSwitch == null) {
        break missingId;
      }

      id = R.id.hideNumberCallLabel;
      TextView hideNumberCallLabel = ViewBindings.findChildViewById(rootView, id);
      if (hideNumberCallLabel == null) {
        break missingId;
      }

      id = R.id.hideNumberCallSwitch;
      SwitchCompat hideNumberCallSwitch = ViewBindings.findChildViewById(rootView, id);
      if (hideNumberCallSwitch == null) {
        break missingId;
      }

      id = R.id.hideNumberTextLabel;
      TextView hideNumberTextLabel = ViewBindings.findChildViewById(rootView, id);
      if (hideNumberTextLabel == null) {
        break missingId;
      }

      id = R.id.hideNumberTextSwitch;
      SwitchCompat hideNumberTextSwitch = ViewBindings.findChildViewById(rootView, id);
      if (hideNumberTextSwitch == null) {
        break missingId;
      }

      id = R.id.hideNumberVMLabel;
      TextView hideNumberVMLabel = ViewBindings.findChildViewById(rootView, id);
      if (hideNumberVMLabel == null) {
        break missingId;
      }

      id = R.id.hideNumberVMSwitch;
      SwitchCompat hideNumberVMSwitch = ViewBindings.findChildViewById(rootView, id);
      if (hideNumberVMSwitch == null) {
        break missingId;
      }

      // No lookup is needed here because the root itself fills the layout slot, so id is not
      // updated and a later miss still reports its own id.
      LinearLayout layout = (LinearLayout) rootView;

      id = R.id.setCallOptions;
      TextView setCallOptions = ViewBindings.findChildViewById(rootView, id);
      if (setCallOptions == null) {
        break missingId;
      }

      id = R.id.setTextOptions;
      TextView setTextOptions = ViewBindings.findChildViewById(rootView, id);
      if (setTextOptions == null) {
        break missingId;
      }

      id = R.id.setVMOptions;
      TextView setVMOptions = ViewBindings.findChildViewById(rootView, id);
      if (setVMOptions == null) {
        break missingId;
      }

      // Reached only when all 27 lookups succeeded; argument order must match the constructor's
      // parameter order exactly, since many adjacent parameters share a type.
      return new FragmentAppNotificationsDialogBinding((LinearLayout) rootView,
          CallNotificationsLayout, HideNameCallToggleButtonLayout, HideNameTextToggleButtonLayout,
          HideNameVMToggleButtonLayout, HideNumberCallToggleButtonLayout,
          HideNumberTextToggleButtonLayout, HideNumberVMToggleButtonLayout,
          TextNotificationsLayout, Title, VMNotificationsLayout, binding_dialogToolBar,
          errorMessage, hideNameCallLabel, hideNameCallSwitch, hideNameTextLabel, hideNameTextSwitch,
          hideNameVMLabel, hideNameVMSwitch, hideNumberCallLabel, hideNumberCallSwitch,
          hideNumberTextLabel, hideNumberTextSwitch, hideNumberVMLabel, hideNumberVMSwitch, layout,
          setCallOptions, setTextOptions, setVMOptions);
    }
    // getResourceName turns the numeric id into a readable name of the form package:id/entryName.
    // For Title that gives an entry of id/Title.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as NullPointerException so a layout and binding that disagree fail immediately at
    // bind time, not later on first use of a field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
