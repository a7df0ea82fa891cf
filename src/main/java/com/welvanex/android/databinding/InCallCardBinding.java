/*
 * Binds the in_call_card layout, a RelativeLayout root holding 28 required descendants of mixed
 * types, including TextViews, ImageButtons, a GridLayout, a Chronometer and the app's Dialpad and
 * MarqueeTextView. bind casts the root, then looks up each child in turn; the first id not found
 * stops the chain and is reported through the shared id variable, so a binding is built only when
 * all 28 exist. Every field is final and set once by the private constructor, so callers get
 * instances only from inflate or bind.
 */
package com.welvanex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.GridLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvanex.android.R;
import com.welvanex.android.presentation.support.Dialpad;
import com.welvanex.android.presentation.support.MarqueeTextView;

public final class InCallCardBinding implements ViewBinding {
  /**
   * Returned by getRoot; the same object as callCardContainer.
   */
  private final RelativeLayout rootView;

  /**
   * Not a child: bind fills it by casting the root, since the child search never matches the root
   * itself.
   */
  public final RelativeLayout callCardContainer;

  public final TextView callStatusText;

  public final RelativeLayout callStatusTextLayout;

  public final RelativeLayout contactNameBar;

  public final MarqueeTextView contactNameDisplayName;

  public final MarqueeTextView contactNumber;

  public final Dialpad dialPad;

  public final TextView digitsText;

  public final Chronometer elapsedTime;

  public final ImageButton endButton;

  public final LinearLayout endCallBar;

  public final GridLayout gridCallOptions;

  public final Button hideKeypadButton;

  public final ImageButton imgbtnAddCall;

  public final ImageButton imgbtnBluetooth;

  public final ImageButton imgbtnKeypad;

  public final ImageButton imgbtnMessage;

  public final ImageButton imgbtnMute;

  public final ImageButton imgbtnPhone;

  public final ImageButton imgbtnSpeaker;

  public final LinearLayout layoutAddMessage;

  public final LinearLayout linearDialpad;

  public final TextView txtBluetooth;

  public final TextView txtKeypad;

  public final TextView txtMessage;

  public final TextView txtMute;

  public final TextView txtPhone;

  public final TextView txtReferContacts;

  public final TextView txtSpeaker;

  /**
   * Private, so every instance passes through bind's checks and each argument is non-null.
   */
  private InCallCardBinding(RelativeLayout rootView, RelativeLayout callCardContainer,
      TextView callStatusText, RelativeLayout callStatusTextLayout,
      RelativeLayout contactNameBar, MarqueeTextView contactNameDisplayName,
      MarqueeTextView contactNumber, Dialpad dialPad, TextView digitsText, Chronometer elapsedTime,
      ImageButton endButton, LinearLayout endCallBar, GridLayout gridCallOptions,
      Button hideKeypadButton, ImageButton imgbtnAddCall, ImageButton imgbtnBluetooth,
      ImageButton imgbtnKeypad, ImageButton imgbtnMessage, ImageButton imgbtnMute,
      ImageButton imgbtnPhone, ImageButton imgbtnSpeaker, LinearLayout layoutAddMessage,
      LinearLayout linearDialpad, TextView txtBluetooth, TextView txtKeypad, TextView txtMessage,
      TextView txtMute, TextView txtPhone, TextView txtReferContacts, TextView txtSpeaker) {
    // Assignments copy references only; the binding holds the views of the inflated tree, so
    // changes made through these fields show in that tree.
    this.rootView = rootView;
    this.callCardContainer = callCardContainer;
    this.callStatusText = callStatusText;
    this.callStatusTextLayout = callStatusTextLayout;
    this.contactNameBar = contactNameBar;
    this.contactNameDisplayName = contactNameDisplayName;
    this.contactNumber = contactNumber;
    this.dialPad = dialPad;
    this.digitsText = digitsText;
    this.elapsedTime = elapsedTime;
    this.endButton = endButton;
    this.endCallBar = endCallBar;
    this.gridCallOptions = gridCallOptions;
    this.hideKeypadButton = hideKeypadButton;
    this.imgbtnAddCall = imgbtnAddCall;
    this.imgbtnBluetooth = imgbtnBluetooth;
    this.imgbtnKeypad = imgbtnKeypad;
    this.imgbtnMessage = imgbtnMessage;
    this.imgbtnMute = imgbtnMute;
    this.imgbtnPhone = imgbtnPhone;
    this.imgbtnSpeaker = imgbtnSpeaker;
    this.layoutAddMessage = layoutAddMessage;
    this.linearDialpad = linearDialpad;
    this.txtBluetooth = txtBluetooth;
    this.txtKeypad = txtKeypad;
    this.txtMessage = txtMessage;
    this.txtMute = txtMute;
    this.txtPhone = txtPhone;
    this.txtReferContacts = txtReferContacts;
    this.txtSpeaker = txtSpeaker;
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  public static InCallCardBinding inflate(LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes have no container to apply them; the
    // three-argument form with a parent applies them.
    return inflate(inflater, null, false);
  }

  public static InCallCardBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is always false here so inflate returns the card's root, not parent, which bind
    // must receive; attachToParent true with a null parent throws at addView.
    View root = inflater.inflate(R.layout.in_call_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static InCallCardBinding bind(View rootView) {
    // When a required view is missing, id holds its resource id for the error message.
    int id;
    missingId: {
      // Cast first, so a root that is not a RelativeLayout throws ClassCastException before any
      // child is checked.
      RelativeLayout callCardContainer = (RelativeLayout) rootView;

      id = R.id.call_status_text;
      // Each lookup searches the whole tree below the root, not just direct children, so these
      // views may sit at any depth; with duplicate ids the first match found is used.
      TextView callStatusText = ViewBindings.findChildViewById(rootView, id);
      if (callStatusText == null) {
        break missingId;
      }

      id = R.id.call_status_text_layout;
      // callStatusTextLayout is looked up from the root, not from whatever view contains it, so
      // moving it deeper in the layout needs no change here.
      RelativeLayout callStatusTextLayout = ViewBindings.findChildViewById(rootView, id);
      if (callStatusTextLayout == null) {
        break missingId;
      }

      id = R.id.contact_name_bar;
      RelativeLayout contactNameBar = ViewBindings.findChildViewById(rootView, id);
      if (contactNameBar == null) {
        break missingId;
      }

      id = R.id.contact_name_display_name;
      // contactNameDisplayName and contactNumber are typed as the app's MarqueeTextView; a plain
      // TextView under either id would fail this assignment with ClassCastException, not return
      // null.
      MarqueeTextView contactNameDisplayName = ViewBindings.findChildViewById(rootView, id);
      if (contactNameDisplayName == null) {
        break missingId;
      }

      id = R.id.contact_number;
      MarqueeTextView contactNumber = ViewBindings.findChildViewById(rootView, id);
      if (contactNumber == null) {
        break missingId;
      }

      id = R.id.dialPad;
      // Same type rule for Dialpad: only a missing id reaches the break.
      Dialpad dialPad = ViewBindings.findChildViewById(rootView, id);
      if (dialPad == null) {
        break missingId;
      }

      id = R.id.digitsText;
      TextView digitsText = ViewBindings.findChildViewById(rootView, id);
      if (digitsText == null) {
        break missingId;
      }

      id = R.id.elapsedTime;
      Chronometer elapsedTime = ViewBindings.findChildViewById(rootView, id);
      if (elapsedTime == null) {
        break missingId;
      }

      id = R.id.endButton;
      ImageButton endButton = ViewBindings.findChildViewById(rootView, id);
      if (endButton == null) {
        break missingId;
      }

      id = R.id.end_call_bar;
      LinearLayout endCallBar = ViewBindings.findChildViewById(rootView, id);
      if (endCallBar == null) {
        break missingId;
      }

      id = R.id.gridCallOptions;
      // gridCallOptions is checked before the image buttons, so a layout lacking both reports
      // gridCallOptions.
      GridLayout gridCallOptions = ViewBindings.findChildViewById(rootView, id);
      if (gridCallOptions == null) {
        break missingId;
      }

      id = R.id.hideKeypadButton;
      // hideKeypadButton is a plain Button; an ImageButton under that id would fail the
      // assignment, since ImageButton is not a Button subclass.
      Button hideKeypadButton = ViewBindings.findChildViewById(rootView, id);
      if (hideKeypadButton == null) {
        break missingId;
      }

      // The seven image buttons are checked in field order; for example, if imgbtnMute and
      // imgbtnSpeaker are both absent, only imgbtnMute is named.
      id = R.id.imgbtnAddCall;
      ImageButton imgbtnAddCall = ViewBindings.findChildViewById(rootView, id);
      if (imgbtnAddCall == null) {
        break missingId;
      }

      id = R.id.imgbtnBluetooth;
      ImageButton imgbtnBluetooth = ViewBindings.findChildViewById(rootView, id);
      if (imgbtnBluetooth == null) {
        break missingId;
      }

      id = R.id.imgbtnKeypad;
      ImageButton imgbtnKeypad = ViewBindings.findChildViewById(rootView, id);
      if (imgbtnKeypad == null) {
        break missingId;
      }

      id = R.id.imgbtnMessage;
      ImageButton imgbtnMessage = ViewBindings.findChildViewById(rootView, id);
      if (imgbtnMessage == null) {
        break missingId;
      }

      id = R.id.imgbtnMute;
      ImageButton imgbtnMute = ViewBindings.findChildViewById(rootView, id);
      if (imgbtnMute == null) {
        break missingId;
      }

      id = R.id.imgbtnPhone;
      ImageButton imgbtnPhone = ViewBindings.findChildViewById(rootView, id);
      if (imgbtnPhone == null) {
        break missingId;
      }

      id = R.id.imgbtnSpeaker;
      ImageButton imgbtnSpeaker = ViewBindings.findChildViewById(rootView, id);
      if (imgbtnSpeaker == null) {
        break missingId;
      }

      id = R.id.layoutAddMessage;
      LinearLayout layoutAddMessage = ViewBindings.findChildViewById(rootView, id);
      if (layoutAddMessage == null) {
        break missingId;
      }

      id = R.id.linearDialpad;
      LinearLayout linearDialpad = ViewBindings.findChildViewById(rootView, id);
      if (linearDialpad == null) {
        break missingId;
      }

      // Text labels follow the buttons, so a missing button is always reported ahead of a missing
      // label.
      id = R.id.txtBluetooth;
      TextView txtBluetooth = ViewBindings.findChildViewById(rootView, id);
      if (txtBluetooth == null) {
        break missingId;
      }

      id = R.id.txtKeypad;
      TextView txtKeypad = ViewBindings.findChildViewById(rootView, id);
      if (txtKeypad == null) {
        break missingId;
      }

      id = R.id.txtMessage;
      TextView txtMessage = ViewBindings.findChildViewById(rootView, id);
      if (txtMessage == null) {
        break missingId;
      }

      id = R.id.txtMute;
      TextView txtMute = ViewBindings.findChildViewById(rootView, id);
      if (txtMute == null) {
        break missingId;
      }

      id = R.id.txtPhone;
      TextView txtPhone = ViewBindings.findChildViewById(rootView, id);
      if (txtPhone == null) {
        break missingId;
      }

      id = R.id.txtReferContacts;
      TextView txtReferContacts = ViewBindings.findChildViewById(rootView, id);
      if (txtReferContacts == null) {
        break missingId;
      }

      // Last check: reaching the constructor call means every one of the 28 lookups succeeded.
      id = R.id.txtSpeaker;
      TextView txtSpeaker = ViewBindings.findChildViewById(rootView, id);
      if (txtSpeaker == null) {
        break missingId;
      }

      // The root appears twice in the argument list, once as the binding root and once as
      // callCardContainer.
      return new InCallCardBinding((RelativeLayout) rootView, callCardContainer, callStatusText,
          callStatusTextLayout, contactNameBar, contactNameDisplayName, contactNumber, dialPad,
          digitsText, elapsedTime, endButton, endCallBar, gridCallOptions, hideKeypadButton,
          imgbtnAddCall, imgbtnBluetooth, imgbtnKeypad, imgbtnMessage, imgbtnMute, imgbtnPhone,
          imgbtnSpeaker, layoutAddMessage, linearDialpad, txtBluetooth, txtKeypad, txtMessage,
          txtMute, txtPhone, txtReferContacts, txtSpeaker);
    }
    // id still holds the failed lookup's id, e.g. com.welvanex.android:id/txtMute when txtMute is
    // the first absent view.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is signalled as NullPointerException, so callers catching a layout mismatch
    // must catch that type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
