/*
 * Binds the views of the call-forward dialog layout to typed final fields, so callers reach each
 * view without findViewById or casts. inflate builds the view tree and hands its root to bind.
 * bind looks up each required view by id under that root, wraps the included toolbar in its own
 * binding, and passes everything to the private constructor. Because instances come only from
 * bind, every field of a constructed object holds a view from that one tree. A missing view stops
 * bind with a NullPointerException naming the first absent id in lookup order.
 */
package com.welvanex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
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

/**
 * Implements ViewBinding, whose only method is getRoot; all other access goes through the public
 * final fields.
 */
public final class FragmentCallForwardDialogBinding implements ViewBinding {
  /**
   * Private and exposed through getRoot; it is the same object as the public layout field, since
   * bind passes the cast root for both.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout CFL2toggleButtonLayout;

  @NonNull
  public final TextView CFNotificationLabel;

  @NonNull
  public final SwitchCompat CFNotificationSwitch;

  @NonNull
  public final LinearLayout CFNotificationToggleLayout;

  @NonNull
  public final TextView WelvaNexCallerIDLabel;

  @NonNull
  public final TextView WelvaNexCallerIDLabel2;

  @NonNull
  public final SwitchCompat WelvaNexCallerIDSwitch;

  @NonNull
  public final LinearLayout WelvaNexCallerIDToggleLayout;

  @NonNull
  public final Button btnCFHowTo;

  @NonNull
  public final Button btnSetCFHours;

  /**
   * The three country-code labels, the three flag buttons, the three phone-number fields and the
   * three numbered row layouts share the suffixes 1 to 3, so the fields for one row can be picked
   * by the same digit.
   */
  @NonNull
  public final TextView callForwardCountryCode1;

  @NonNull
  public final TextView callForwardCountryCode2;

  @NonNull
  public final TextView callForwardCountryCode3;

  @NonNull
  public final ImageButton callForwardCountryFlag1;

  @NonNull
  public final ImageButton callForwardCountryFlag2;

  @NonNull
  public final ImageButton callForwardCountryFlag3;

  /**
   * The DCF fields form a fourth, unnumbered set of code label, flag button, number field and row
   * layout, kept apart from the rows numbered 1 to 3.
   */
  @NonNull
  public final TextView callForwardDCFCountryCode;

  @NonNull
  public final ImageButton callForwardDCFCountryFlag;

  @NonNull
  public final LinearLayout callForwardDCFLayout;

  @NonNull
  public final EditText callForwardDCFPhoneNumber;

  @NonNull
  public final TextView callForwardErrorMessage;

  @NonNull
  public final TextView callForwardL1Heading;

  @NonNull
  public final TextView callForwardL2Heading;

  /**
   * Typed as RadioGroup, so group methods such as getCheckedRadioButtonId work without a cast.
   * radioDCF and radioSendToVM are still looked up separately by their own ids.
   */
  @NonNull
  public final RadioGroup callForwardL2Options;

  @NonNull
  public final SwitchCompat callForwardL2Switch;

  @NonNull
  public final TextView callForwardLabel;

  @NonNull
  public final TextView callForwardNote;

  @NonNull
  public final EditText callForwardPhoneNumber1;

  @NonNull
  public final EditText callForwardPhoneNumber2;

  @NonNull
  public final EditText callForwardPhoneNumber3;

  @NonNull
  public final LinearLayout callForwardPhoneNumberLayout;

  @NonNull
  public final LinearLayout callForwardPhoneNumberLayout1;

  @NonNull
  public final LinearLayout callForwardPhoneNumberLayout2;

  @NonNull
  public final LinearLayout callForwardPhoneNumberLayout3;

  /**
   * One of four SwitchCompat fields, with CFNotificationSwitch, callForwardL2Switch and the
   * caller-ID switch. Each switch is a separate view, so state and listeners must be handled on
   * each one by name.
   */
  @NonNull
  public final SwitchCompat callForwardSwitch;

  @NonNull
  public final TextView cfCallerIDHeading;

  /**
   * A nested binding rather than a View: reach the toolbar's root with dialogToolBar.getRoot() and
   * its children through that binding's own fields.
   */
  @NonNull
  public final DialogToolBarBinding dialogToolBar;

  /**
   * Not a child lookup: bind stores the root view here, so layout and getRoot() return the same
   * LinearLayout.
   */
  @NonNull
  public final LinearLayout layout;

  @NonNull
  public final RadioButton radioDCF;

  @NonNull
  public final RadioButton radioSendToVM;

  @NonNull
  public final LinearLayout toggleButtonLayout;

  private FragmentCallForwardDialogBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout CFL2toggleButtonLayout, @NonNull TextView CFNotificationLabel,
      @NonNull SwitchCompat CFNotificationSwitch,
      @NonNull LinearLayout CFNotificationToggleLayout, @NonNull TextView WelvaNexCallerIDLabel,
      @NonNull TextView WelvaNexCallerIDLabel2, @NonNull SwitchCompat WelvaNexCallerIDSwitch,
      @NonNull LinearLayout WelvaNexCallerIDToggleLayout, @NonNull Button btnCFHowTo,
      @NonNull Button btnSetCFHours, @NonNull TextView callForwardCountryCode1,
      @NonNull TextView callForwardCountryCode2, @NonNull TextView callForwardCountryCode3,
      @NonNull ImageButton callForwardCountryFlag1, @NonNull ImageButton callForwardCountryFlag2,
      @NonNull ImageButton callForwardCountryFlag3, @NonNull TextView callForwardDCFCountryCode,
      @NonNull ImageButton callForwardDCFCountryFlag, @NonNull LinearLayout callForwardDCFLayout,
      @NonNull EditText callForwardDCFPhoneNumber, @NonNull TextView callForwardErrorMessage,
      @NonNull TextView callForwardL1Heading, @NonNull TextView callForwardL2Heading,
      @NonNull RadioGroup callForwardL2Options, @NonNull SwitchCompat callForwardL2Switch,
      @NonNull TextView callForwardLabel, @NonNull TextView callForwardNote,
      @NonNull EditText callForwardPhoneNumber1, @NonNull EditText callForwardPhoneNumber2,
      @NonNull EditText callForwardPhoneNumber3,
      @NonNull LinearLayout callForwardPhoneNumberLayout,
      @NonNull LinearLayout callForwardPhoneNumberLayout1,
      @NonNull LinearLayout callForwardPhoneNumberLayout2,
      @NonNull LinearLayout callForwardPhoneNumberLayout3, @NonNull SwitchCompat callForwardSwitch,
      @NonNull TextView cfCallerIDHeading, @NonNull DialogToolBarBinding dialogToolBar,
      @NonNull LinearLayout layout, @NonNull RadioButton radioDCF,
      @NonNull RadioButton radioSendToVM, @NonNull LinearLayout toggleButtonLayout) {
    this.rootView = rootView;
    this.CFL2toggleButtonLayout = CFL2toggleButtonLayout;
    this.CFNotificationLabel = CFNotificationLabel;
    this.CFNotificationSwitch = CFNotificationSwitch;
    this.CFNotificationToggleLayout = CFNotificationToggleLayout;
    this.WelvaNexCallerIDLabel = WelvaNexCallerIDLabel;
    this.WelvaNexCallerIDLabel2 = WelvaNexCallerIDLabel2;
    this.WelvaNexCallerIDSwitch = WelvaNexCallerIDSwitch;
    this.WelvaNexCallerIDToggleLayout = WelvaNexCallerIDToggleLayout;
    this.btnCFHowTo = btnCFHowTo;
    this.btnSetCFHours = btnSetCFHours;
    this.callForwardCountryCode1 = callForwardCountryCode1;
    this.callForwardCountryCode2 = callForwardCountryCode2;
    this.callForwardCountryCode3 = callForwardCountryCode3;
    this.callForwardCountryFlag1 = callForwardCountryFlag1;
    this.callForwardCountryFlag2 = callForwardCountryFlag2;
    this.callForwardCountryFlag3 = callForwardCountryFlag3;
    this.callForwardDCFCountryCode = callForwardDCFCountryCode;
    this.callForwardDCFCountryFlag = callForwardDCFCountryFlag;
    this.callForwardDCFLayout = callForwardDCFLayout;
    this.callForwardDCFPhoneNumber = callForwardDCFPhoneNumber;
    this.callForwardErrorMessage = callForwardErrorMessage;
    this.callForwardL1Heading = callForwardL1Heading;
    this.callForwardL2Heading = callForwardL2Heading;
    this.callForwardL2Options = callForwardL2Options;
    this.callForwardL2Switch = callForwardL2Switch;
    this.callForwardLabel = callForwardLabel;
    this.callForwardNote = callForwardNote;
    this.callForwardPhoneNumber1 = callForwardPhoneNumber1;
    this.callForwardPhoneNumber2 = callForwardPhoneNumber2;
    this.callForwardPhoneNumber3 = callForwardPhoneNumber3;
    this.callForwardPhoneNumberLayout = callForwardPhoneNumberLayout;
    this.callForwardPhoneNumberLayout1 = callForwardPhoneNumberLayout1;
    this.callForwardPhoneNumberLayout2 = callForwardPhoneNumberLayout2;
    this.callForwardPhoneNumberLayout3 = callForwardPhoneNumberLayout3;
    this.callForwardSwitch = callForwardSwitch;
    this.cfCallerIDHeading = cfCallerIDHeading;
    this.dialogToolBar = dialogToolBar;
    this.layout = layout;
    this.radioDCF = radioDCF;
    this.radioSendToVM = radioSendToVM;
    this.toggleButtonLayout = toggleButtonLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the stored root, not a fresh lookup, so every call yields the same object.
    return rootView;
  }

  @NonNull
  public static FragmentCallForwardDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root's layout_ attributes have no parent to resolve against and the
    // tree is left detached; the caller must attach or show it itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCallForwardDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false even when attaching, so LayoutInflater returns the
    // layout's own root rather than the parent. A non-null parent still supplies the LayoutParams
    // for that root.
    View root = inflater.inflate(R.layout.fragment_call_forward_dialog, parent, false);
    // With attachToParent true the parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after any attach, so a missing view throws with the root already added to
    // parent.
    return bind(root);
  }

  /**
   * Works on any view whose tree holds the expected ids, including one inflated elsewhere.
   * rootView must be a LinearLayout, because it is cast for both the rootView and layout fields;
   * any other root type throws ClassCastException.
   */
  @NonNull
  public static FragmentCallForwardDialogBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    // A labelled block: each failed lookup breaks out of it, skipping the return and reaching the
    // throw below with id still set to the missing view. Lookups run in a fixed order, so only the
    // first missing id is reported. For example, if btnCFHowTo is found but btnSetCFHours is not,
    // id ends as R.id.btnSetCFHours and nothing after it is looked up.
    missingId: {
      id = R.id.CFL2toggleButtonLayout;
      // findChildViewById searches below rootView and returns a generic type, so the cast to
      // LinearLayout happens at this assignment. A view with the right id but a different class
      // throws ClassCastException here, not the missing-view error.
      LinearLayout CFL2toggleButtonLayout = ViewBindings.findChildViewById(rootView, id);
      if (CFL2toggleButtonLayout == null) {
        break missingId;
      }

      id = R.id.CFNotificationLabel;
      TextView CFNotificationLabel = ViewBindings.findChildViewById(rootView, id);
      if (CFNotificationLabel == null) {
        break missingId;
      }

      id = R.id.CFNotificationSwitch;
      SwitchCompat CFNotificationSwitch = ViewBindings.findChildViewById(rootView, id);
      if (CFNotificationSwitch == null) {
        break missingId;
      }

      id = R.id.CFNotificationToggleLayout;
      LinearLayout CFNotificationToggleLayout = ViewBindings.findChildViewById(rootView, id);
      if (CFNotificationToggleLayout == null) {
        break missingId;
      }

      id = R.id.WelvaNexCallerIDLabel;
      TextView WelvaNexCallerIDLabel = ViewBindings.findChildViewById(rootView, id);
      if (WelvaNexCallerIDLabel == null) {
        break missingId;
      }

      id = R.id.WelvaNexCallerIDLabel2;
      TextView WelvaNexCallerIDLabel2 = ViewBindings.findChildViewById(rootView, id);
      if (WelvaNexCallerIDLabel2 == null) {
        break missingId;
      }

      id = R.id.WelvaNexCallerIDSwitch;
      SwitchCompat WelvaNexCallerIDSwitch = ViewBindings.findChildViewById(rootView, id);
      if (WelvaNexCallerIDSwitch == null) {
        break missingId;
      }

      id = R.id.WelvaNexCallerIDToggleLayout;
      LinearLayout WelvaNexCallerIDToggleLayout = ViewBindings.findChildViewById(rootView, id);
      if (WelvaNexCallerIDToggleLayout == null) {
        break missingId;
      }

      id = R.id.btnCFHowTo;
      Button btnCFHowTo = ViewBindings.findChildViewById(rootView, id);
      if (btnCFHowTo == null) {
        break missingId;
      }

      id = R.id.btnSetCFHours;
      Button btnSetCFHours = ViewBindings.findChildViewById(rootView, id);
      if (btnSetCFHours == null) {
        break missingId;
      }

      id = R.id.callForwardCountryCode1;
      TextView callForwardCountryCode1 = ViewBindings.findChildViewById(rootView, id);
      if (callForwardCountryCode1 == null) {
        break missingId;
      }

      id = R.id.callForwardCountryCode2;
      TextView callForwardCountryCode2 = ViewBindings.findChildViewById(rootView, id);
      if (callForwardCountryCode2 == null) {
        break missingId;
      }

      id = R.id.callForwardCountryCode3;
      TextView callForwardCountryCode3 = ViewBindings.findChildViewById(rootView, id);
      if (callForwardCountryCode3 == null) {
        break missingId;
      }

      id = R.id.callForwardCountryFlag1;
      ImageButton callForwardCountryFlag1 = ViewBindings.findChildViewById(rootView, id);
      if (callForwardCountryFlag1 == null) {
        break missingId;
      }

      id = R.id.callForwardCountryFlag2;
      ImageButton callForwardCountryFlag2 = ViewBindings.findChildViewById(rootView, id);
      if (callForwardCountryFlag2 == null) {
        break missingId;
      }

      id = R.id.callForwardCountryFlag3;
      ImageButton callForwardCountryFlag3 = ViewBindings.findChildViewById(rootView, id);
      if (callForwardCountryFlag3 == null) {
        break missingId;
      }

      id = R.id.callForwardDCFCountryCode;
      TextView callForwardDCFCountryCode = ViewBindings.findChildViewById(rootView, id);
      if (callForwardDCFCountryCode == null) {
        break missingId;
      }

      id = R.id.callForwardDCFCountryFlag;
      ImageButton callForwardDCFCountryFlag = ViewBindings.findChildViewById(rootView, id);
      if (callForwardDCFCountryFlag == null) {
        break missingId;
      }

      id = R.id.callForwardDCFLayout;
      LinearLayout callForwardDCFLayout = ViewBindings.findChildViewById(rootView, id);
      if (callForwardDCFLayout == null) {
        break missingId;
      }

      id = R.id.callForwardDCFPhoneNumber;
      EditText callForwardDCFPhoneNumber = ViewBindings.findChildViewById(rootView, id);
      if (callForwardDCFPhoneNumber == null) {
        break missingId;
      }

      id = R.id.callForwardErrorMessage;
      TextView callForwardErrorMessage = ViewBindings.findChildViewById(rootView, id);
      if (callForwardErrorMessage == null) {
        break missingId;
      }

      id = R.id.callForwardL1Heading;
      TextView callForwardL1Heading = ViewBindings.findChildViewById(rootView, id);
      if (callForwardL1Heading == null) {
        break missingId;
      }

      id = R.id.callForwardL2Heading;
      TextView callForwardL2Heading = ViewBindings.findChildViewById(rootView, id);
      if (callForwardL2Heading == null) {
        break missingId;
      }

      id = R.id.callForwardL2Options;
      RadioGroup callForwardL2Options = ViewBindings.findChildViewById(rootView, id);
      if (callForwardL2Options == null) {
        break missingId;
      }

      id = R.id.callForwardL2Switch;
      SwitchCompat callForwardL2Switch = ViewBindings.findChildViewById(rootView, id);
      if (callForwardL2Switch == null) {
        break missingId;
      }

      id = R.id.callForwardLabel;
      TextView callForwardLabel = ViewBindings.findChildViewById(rootView, id);
      if (callForwardLabel == null) {
        break missingId;
      }

      id = R.id.callForwardNote;
      TextView callForwardNote = ViewBindings.findChildViewById(rootView, id);
      if (callForwardNote == null) {
        break missingId;
      }

      id = R.id.callForwardPhoneNumber1;
      EditText callForwardPhoneNumber1 = ViewBindings.findChildViewById(rootView, id);
      if (callForwardPhoneNumber1 == null) {
        break missingId;
      }

      id = R.id.callForwardPhoneNumber2;
      EditText callForwardPhoneNumber2 = ViewBindings.findChildViewById(rootView, id);
      if (callForwardPhoneNumber2 == null) {
        break missingId;
      }

      id = R.id.callForwardPhoneNumber3;
      EditText callForwardPhoneNumber3 = ViewBindings.findChildViewById(rootView, id);
      if (callForwardPhoneNumber3 == null) {
        break missingId;
      }

      id = R.id.callForwardPhoneNumberLayout;
      LinearLayout callForwardPhoneNumberLayout = ViewBindings.findChildViewById(rootView, id);
      if (callForwardPhoneNumberLayout == null) {
        break missingId;
      }

      id = R.id.callForwardPhoneNumberLayout1;
      LinearLayout callForwardPhoneNumberLayout1 = ViewBindings.findChildViewById(rootView, id);
      if (callForwardPhoneNumberLayout1 == null) {
        break missingId;
      }

      id = R.id.callForwardPhoneNumberLayout2;
      LinearLayout callForwardPhoneNumberLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (callForwardPhoneNumberLayout2 == null) {
        break missingId;
      }

      id = R.id.callForwardPhoneNumberLayout3;
      LinearLayout callForwardPhoneNumberLayout3 = ViewBindings.findChildViewById(rootView, id);
      if (callForwardPhoneNumberLayout3 == null) {
        break missingId;
      }

      id = R.id.callForwardSwitch;
      SwitchCompat callForwardSwitch = ViewBindings.findChildViewById(rootView, id);
      if (callForwardSwitch == null) {
        break missingId;
      }

      id = R.id.cfCallerIDHeading;
      TextView cfCallerIDHeading = ViewBindings.findChildViewById(rootView, id);
      if (cfCallerIDHeading == null) {
        break missingId;
      }

      id = R.id.dialogToolBar;
      // Typed as plain View because it is handed to DialogToolBarBinding.bind rather than stored;
      // only its presence is checked here.
      View dialogToolBar = ViewBindings.findChildViewById(rootView, id);
      if (dialogToolBar == null) {
        break missingId;
      }
      // The toolbar's inner views are resolved by DialogToolBarBinding.bind. Any exception that
      // call raises propagates straight out of this method and bypasses the missingId throw below.
      DialogToolBarBinding binding_dialogToolBar = DialogToolBarBinding.bind(dialogToolBar);

      // The root needs no lookup and cannot be missing. The cast throws ClassCastException if the
      // layout's root is not a LinearLayout.
      LinearLayout layout = (LinearLayout) rootView;

      id = R.id.radioDCF;
      RadioButton radioDCF = ViewBindings.findChildViewById(rootView, id);
      if (radioDCF == null) {
        break missingId;
      }

      id = R.id.radioSendToVM;
      RadioButton radioSendToVM = ViewBindings.findChildViewById(rootView, id);
      if (radioSendToVM == null) {
        break missingId;
      }

      id = R.id.toggleButtonLayout;
      LinearLayout toggleButtonLayout = ViewBindings.findChildViewById(rootView, id);
      if (toggleButtonLayout == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded. Arguments follow the constructor's parameter
      // order, and many neighbours share a type, such as the three country codes or the three
      // phone numbers. Swapping two of them would still compile but bind the wrong views, so this
      // list and the parameter list must change together.
      return new FragmentCallForwardDialogBinding((LinearLayout) rootView, CFL2toggleButtonLayout,
          CFNotificationLabel, CFNotificationSwitch, CFNotificationToggleLayout,
          WelvaNexCallerIDLabel, WelvaNexCallerIDLabel2, WelvaNexCallerIDSwitch,
          WelvaNexCallerIDToggleLayout, btnCFHowTo, btnSetCFHours, callForwardCountryCode1,
          callForwardCountryCode2, callForwardCountryCode3, callForwardCountryFlag1,
          callForwardCountryFlag2, callForwardCountryFlag3, callForwardDCFCountryCode,
          callForwardDCFCountryFlag, callForwardDCFLayout, callForwardDCFPhoneNumber,
          callForwardErrorMessage, callForwardL1Heading, callForwardL2Heading, callForwardL2Options,
          callForwardL2Switch, callForwardLabel, callForwardNote, callForwardPhoneNumber1,
          callForwardPhoneNumber2, callForwardPhoneNumber3, callForwardPhoneNumberLayout,
          callForwardPhoneNumberLayout1, callForwardPhoneNumberLayout2, callForwardPhoneNumberLayout3,
          callForwardSwitch, cfCallerIDHeading, binding_dialogToolBar, layout, radioDCF,
          radioSendToVM, toggleButtonLayout);
    }
    // getResourceName gives the full resource name, e.g. "com.welvanex.android:id/btnCFHowTo". It
    // throws Resources.NotFoundException if the id has no name in the running resources.
    String missingId = rootView.getResources().getResourceName(id);
    // Callers get this exception, never a null binding, so bind either returns a complete object
    // or throws. The message is the fixed prefix followed by the resource name, e.g. a name ending
    // in id/btnSetCFHours for the case traced above.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
