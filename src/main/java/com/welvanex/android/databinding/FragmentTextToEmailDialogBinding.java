/*
 * View binding for the text-to-email dialog. It holds typed references to its toggle rows, labels,
 * three SwitchCompat controls, an error TextView and the included dialog toolbar, all under a
 * LinearLayout root. The inflate overloads build the tree and pass its root to bind. bind resolves
 * thirteen ids in a fixed order and throws at the first one absent, so the binding is constructed
 * only when every lookup succeeds. Because the toolbar is an included layout, it is exposed as its
 * own binding rather than as a raw view.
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

public final class FragmentTextToEmailDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout HideContentToggleButtonLayout;

  @NonNull
  public final LinearLayout HideNumberToggleButtonLayout;

  @NonNull
  public final LinearLayout TextToEmailLayout;

  @NonNull
  public final LinearLayout TextToEmailToggleButtonLayout;

  @NonNull
  public final DialogToolBarBinding dialogToolBar;

  @NonNull
  public final TextView errorMessage;

  @NonNull
  public final TextView hideContentLabel;

  @NonNull
  public final SwitchCompat hideContentSwitch;

  @NonNull
  public final TextView hideNumberLabel;

  @NonNull
  public final SwitchCompat hideNumberSwitch;

  /**
   * Not looked up by id: bind casts the root view itself, so this always equals rootView.
   */
  @NonNull
  public final LinearLayout layout;

  @NonNull
  public final TextView setAdvancedOptions;

  @NonNull
  public final TextView setTextToEmailLabel;

  @NonNull
  public final SwitchCompat setTextToEmailSwitch;

  private FragmentTextToEmailDialogBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout HideContentToggleButtonLayout,
      @NonNull LinearLayout HideNumberToggleButtonLayout, @NonNull LinearLayout TextToEmailLayout,
      @NonNull LinearLayout TextToEmailToggleButtonLayout,
      @NonNull DialogToolBarBinding dialogToolBar, @NonNull TextView errorMessage,
      @NonNull TextView hideContentLabel, @NonNull SwitchCompat hideContentSwitch,
      @NonNull TextView hideNumberLabel, @NonNull SwitchCompat hideNumberSwitch,
      @NonNull LinearLayout layout, @NonNull TextView setAdvancedOptions,
      @NonNull TextView setTextToEmailLabel, @NonNull SwitchCompat setTextToEmailSwitch) {
    this.rootView = rootView;
    this.HideContentToggleButtonLayout = HideContentToggleButtonLayout;
    this.HideNumberToggleButtonLayout = HideNumberToggleButtonLayout;
    this.TextToEmailLayout = TextToEmailLayout;
    this.TextToEmailToggleButtonLayout = TextToEmailToggleButtonLayout;
    this.dialogToolBar = dialogToolBar;
    this.errorMessage = errorMessage;
    this.hideContentLabel = hideContentLabel;
    this.hideContentSwitch = hideContentSwitch;
    this.hideNumberLabel = hideNumberLabel;
    this.hideNumberSwitch = hideNumberSwitch;
    this.layout = layout;
    this.setAdvancedOptions = setAdvancedOptions;
    this.setTextToEmailLabel = setTextToEmailLabel;
    this.setTextToEmailSwitch = setTextToEmailSwitch;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTextToEmailDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent and no attach, no parent layout params are applied, and the caller places the
    // returned root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTextToEmailDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated with attach false so the result is the layout root rather than the
    // parent, and it is added manually afterwards. With attachToParent true and a null parent,
    // addView throws NullPointerException.
    View root = inflater.inflate(R.layout.fragment_text_to_email_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTextToEmailDialogBinding bind(@NonNull View rootView) {
    // id is reassigned before each lookup, so when a check fails it still holds the id that was
    // not found.
    int id;
    // Each null lookup breaks out of this labeled block to the error path below. Only the final
    // return inside the block produces a binding.
    missingId: {
      id = R.id.HideContentToggleButtonLayout;
      LinearLayout HideContentToggleButtonLayout = ViewBindings.findChildViewById(rootView, id);
      if (HideContentToggleButtonLayout == null) {
        break missingId;
      }

      id = R.id.HideNumberToggleButtonLayout;
      LinearLayout HideNumberToggleButtonLayout = ViewBindings.findChildViewById(rootView, id);
      if (HideNumberToggleButtonLayout == null) {
        break missingId;
      }

      id = R.id.TextToEmailLayout;
      LinearLayout TextToEmailLayout = ViewBindings.findChildViewById(rootView, id);
      if (TextToEmailLayout == null) {
        break missingId;
      }

      id = R.id.TextToEmailToggleButtonLayout;
      LinearLayout TextToEmailToggleButtonLayout = ViewBindings.findChildViewById(rootView, id);
      if (TextToEmailToggleButtonLayout == null) {
        break missingId;
      }

      id = R.id.dialogToolBar;
      View dialogToolBar = ViewBindings.findChildViewById(rootView, id);
      if (dialogToolBar == null) {
        break missingId;
      }
      // The toolbar's root view is handed to DialogToolBarBinding.bind, so its children are
      // reached through that binding and not through fields here.
      DialogToolBarBinding binding_dialogToolBar = DialogToolBarBinding.bind(dialogToolBar);

      id = R.id.errorMessage;
      TextView errorMessage = ViewBindings.findChildViewById(rootView, id);
      if (errorMessage == null) {
        break missingId;
      }

      id = R.id.hideContentLabel;
      TextView hideContentLabel = ViewBindings.findChildViewById(rootView, id);
      if (hideContentLabel == null) {
        break missingId;
      }

      id = R.id.hideContentSwitch;
      SwitchCompat hideContentSwitch = ViewBindings.findChildViewById(rootView, id);
      if (hideContentSwitch == null) {
        break missingId;
      }

      id = R.id.hideNumberLabel;
      TextView hideNumberLabel = ViewBindings.findChildViewById(rootView, id);
      if (hideNumberLabel == null) {
        break missingId;
      }

      id = R.id.hideNumberSwitch;
      SwitchCompat hideNumberSwitch = ViewBindings.findChildViewById(rootView, id);
      if (hideNumberSwitch == null) {
        break missingId;
      }

      // A root that is not a LinearLayout fails here with ClassCastException, not with the
      // missing-view message.
      LinearLayout layout = (LinearLayout) rootView;

      id = R.id.setAdvancedOptions;
      TextView setAdvancedOptions = ViewBindings.findChildViewById(rootView, id);
      if (setAdvancedOptions == null) {
        break missingId;
      }

      id = R.id.setTextToEmailLabel;
      TextView setTextToEmailLabel = ViewBindings.findChildViewById(rootView, id);
      if (setTextToEmailLabel == null) {
        break missingId;
      }

      id = R.id.setTextToEmailSwitch;
      SwitchCompat setTextToEmailSwitch = ViewBindings.findChildViewById(rootView, id);
      if (setTextToEmailSwitch == null) {
        break missingId;
      }

      // Each field receives the view found under its own id. layout and the first argument are the
      // same root object.
      return new FragmentTextToEmailDialogBinding((LinearLayout) rootView,
          HideContentToggleButtonLayout, HideNumberToggleButtonLayout, TextToEmailLayout,
          TextToEmailToggleButtonLayout, binding_dialogToolBar, errorMessage, hideContentLabel,
          hideContentSwitch, hideNumberLabel, hideNumberSwitch, layout, setAdvancedOptions,
          setTextToEmailLabel, setTextToEmailSwitch);
    }
    // Example: with every view present except setTextToEmailSwitch, all earlier checks pass, id
    // holds R.id.setTextToEmailSwitch, and the message names that switch. When several views are
    // missing, only the earliest in check order is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
