/*
 * Binds the row_voicemail layout to typed fields: inflate creates the tree, bind searches below
 * the FrameLayout root for each required view by id in a fixed order, and the private constructor
 * only stores what bind found. The row's RelativeLayout is a descendant found by id, not the root,
 * so getRoot and voicemailRow return different views. The first view bind cannot find ends binding
 * with a NullPointerException, so a caller never receives a partly filled binding.
 */
package com.welvanex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvanex.android.R;
import com.welvanex.android.presentation.support.InlineAudioPlayer;

public final class RowVoicemailBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot; every public field below refers to a view
   * inside this tree.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final InlineAudioPlayer audioPlayer;

  @NonNull
  public final ImageButton btnBluetooth;

  @NonNull
  public final ImageButton btnCallBack;

  @NonNull
  public final Button btnDownload;

  @NonNull
  public final ImageButton btnMessageBack;

  @NonNull
  public final ImageButton btnShare;

  @NonNull
  public final ImageButton btnSpeaker;

  @NonNull
  public final TextView contact;

  @NonNull
  public final TextView date;

  @NonNull
  public final ImageView deleteIcon;

  @NonNull
  public final RelativeLayout iconBack;

  @NonNull
  public final RelativeLayout iconContainer;

  @NonNull
  public final RelativeLayout iconFront;

  @NonNull
  public final TextView name;

  @NonNull
  public final ProgressBar progressWheel;

  @NonNull
  public final TextView timestamp;

  @NonNull
  public final RelativeLayout viewBackground;

  @NonNull
  public final ImageView viewCircle;

  @NonNull
  public final LinearLayout voicemailActions;

  @NonNull
  public final LinearLayout voicemailContainer;

  @NonNull
  public final RelativeLayout voicemailDetails;

  @NonNull
  public final FrameLayout voicemailDownload;

  @NonNull
  public final RelativeLayout voicemailRow;

  /**
   * Stores references without checking them; it is private so that bind, which has already
   * rejected every null, is the only way in.
   */
  private RowVoicemailBinding(@NonNull FrameLayout rootView, @NonNull InlineAudioPlayer audioPlayer,
      @NonNull ImageButton btnBluetooth, @NonNull ImageButton btnCallBack,
      @NonNull Button btnDownload, @NonNull ImageButton btnMessageBack,
      @NonNull ImageButton btnShare, @NonNull ImageButton btnSpeaker, @NonNull TextView contact,
      @NonNull TextView date, @NonNull ImageView deleteIcon, @NonNull RelativeLayout iconBack,
      @NonNull RelativeLayout iconContainer, @NonNull RelativeLayout iconFront,
      @NonNull TextView name, @NonNull ProgressBar progressWheel, @NonNull TextView timestamp,
      @NonNull RelativeLayout viewBackground, @NonNull ImageView viewCircle,
      @NonNull LinearLayout voicemailActions, @NonNull LinearLayout voicemailContainer,
      @NonNull RelativeLayout voicemailDetails, @NonNull FrameLayout voicemailDownload,
      @NonNull RelativeLayout voicemailRow) {
    this.rootView = rootView;
    this.audioPlayer = audioPlayer;
    this.btnBluetooth = btnBluetooth;
    this.btnCallBack = btnCallBack;
    this.btnDownload = btnDownload;
    this.btnMessageBack = btnMessageBack;
    this.btnShare = btnShare;
    this.btnSpeaker = btnSpeaker;
    this.contact = contact;
    this.date = date;
    this.deleteIcon = deleteIcon;
    this.iconBack = iconBack;
    this.iconContainer = iconContainer;
    this.iconFront = iconFront;
    this.name = name;
    this.progressWheel = progressWheel;
    this.timestamp = timestamp;
    this.viewBackground = viewBackground;
    this.viewCircle = viewCircle;
    this.voicemailActions = voicemailActions;
    this.voicemailContainer = voicemailContainer;
    this.voicemailDetails = voicemailDetails;
    this.voicemailDownload = voicemailDownload;
    this.voicemailRow = voicemailRow;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    // Returns the outer FrameLayout, the view to place in a parent; it is the same object bind was
    // given.
    return rootView;
  }

  @NonNull
  public static RowVoicemailBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the inflater has nothing to build layout params from, so root layout
    // attributes from the XML are dropped and the view is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowVoicemailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false keeps the return value the row's own root even when a parent is
    // given, while the parent still shapes its layout params; addView then attaches it, which
    // requires parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.row_voicemail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowVoicemailBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block is exited early on the first null lookup; because id is assigned just
    // before each search, it holds that view's id when control reaches the message below.
    missingId: {
      // Lookups run in alphabetical order of the field names, so when several views are absent the
      // one reported is the earliest in that order, not the earliest in the layout.
      id = R.id.audioPlayer;
      // The generic result is cast to the declared type on assignment, so a view with this id of
      // another class fails with ClassCastException instead of returning null.
      InlineAudioPlayer audioPlayer = ViewBindings.findChildViewById(rootView, id);
      if (audioPlayer == null) {
        break missingId;
      }

      id = R.id.btnBluetooth;
      ImageButton btnBluetooth = ViewBindings.findChildViewById(rootView, id);
      if (btnBluetooth == null) {
        break missingId;
      }

      id = R.id.btnCallBack;
      ImageButton btnCallBack = ViewBindings.findChildViewById(rootView, id);
      if (btnCallBack == null) {
        break missingId;
      }

      id = R.id.btnDownload;
      // This one is a Button, not an ImageButton like the other action buttons; the widget in the
      // layout and this declared type must change together.
      Button btnDownload = ViewBindings.findChildViewById(rootView, id);
      if (btnDownload == null) {
        break missingId;
      }

      id = R.id.btnMessageBack;
      ImageButton btnMessageBack = ViewBindings.findChildViewById(rootView, id);
      if (btnMessageBack == null) {
        break missingId;
      }

      id = R.id.btnShare;
      ImageButton btnShare = ViewBindings.findChildViewById(rootView, id);
      if (btnShare == null) {
        break missingId;
      }

      id = R.id.btnSpeaker;
      ImageButton btnSpeaker = ViewBindings.findChildViewById(rootView, id);
      if (btnSpeaker == null) {
        break missingId;
      }

      id = R.id.contact;
      TextView contact = ViewBindings.findChildViewById(rootView, id);
      if (contact == null) {
        break missingId;
      }

      id = R.id.date;
      TextView date = ViewBindings.findChildViewById(rootView, id);
      if (date == null) {
        break missingId;
      }

      id = R.id.delete_icon;
      ImageView deleteIcon = ViewBindings.findChildViewById(rootView, id);
      if (deleteIcon == null) {
        break missingId;
      }

      id = R.id.icon_back;
      RelativeLayout iconBack = ViewBindings.findChildViewById(rootView, id);
      if (iconBack == null) {
        break missingId;
      }

      id = R.id.icon_container;
      RelativeLayout iconContainer = ViewBindings.findChildViewById(rootView, id);
      if (iconContainer == null) {
        break missingId;
      }

      id = R.id.icon_front;
      RelativeLayout iconFront = ViewBindings.findChildViewById(rootView, id);
      if (iconFront == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.progressWheel;
      ProgressBar progressWheel = ViewBindings.findChildViewById(rootView, id);
      if (progressWheel == null) {
        break missingId;
      }

      id = R.id.timestamp;
      TextView timestamp = ViewBindings.findChildViewById(rootView, id);
      if (timestamp == null) {
        break missingId;
      }

      id = R.id.view_background;
      RelativeLayout viewBackground = ViewBindings.findChildViewById(rootView, id);
      if (viewBackground == null) {
        break missingId;
      }

      id = R.id.viewCircle;
      ImageView viewCircle = ViewBindings.findChildViewById(rootView, id);
      if (viewCircle == null) {
        break missingId;
      }

      id = R.id.voicemailActions;
      LinearLayout voicemailActions = ViewBindings.findChildViewById(rootView, id);
      if (voicemailActions == null) {
        break missingId;
      }

      id = R.id.voicemail_container;
      LinearLayout voicemailContainer = ViewBindings.findChildViewById(rootView, id);
      if (voicemailContainer == null) {
        break missingId;
      }

      id = R.id.voicemailDetails;
      RelativeLayout voicemailDetails = ViewBindings.findChildViewById(rootView, id);
      if (voicemailDetails == null) {
        break missingId;
      }

      id = R.id.voicemailDownload;
      // A FrameLayout nested under the root; it is a separate view from rootView even though both
      // share that class.
      FrameLayout voicemailDownload = ViewBindings.findChildViewById(rootView, id);
      if (voicemailDownload == null) {
        break missingId;
      }

      id = R.id.voicemailRow;
      // The row itself sits below the root and is searched for like any other child, rather than
      // being the root as in a layout whose outermost view is the row.
      RelativeLayout voicemailRow = ViewBindings.findChildViewById(rootView, id);
      if (voicemailRow == null) {
        break missingId;
      }

      // Reached only after all lookups succeed; the root cast happens here, so a root that is not
      // a FrameLayout fails with ClassCastException after the searches.
      return new RowVoicemailBinding((FrameLayout) rootView, audioPlayer, btnBluetooth, btnCallBack,
          btnDownload, btnMessageBack, btnShare, btnSpeaker, contact, date, deleteIcon, iconBack,
          iconContainer, iconFront, name, progressWheel, timestamp, viewBackground, viewCircle,
          voicemailActions, voicemailContainer, voicemailDetails, voicemailDownload, voicemailRow);
    }
    // getResourceName gives the "package:type/name" form, for example
    // "com.welvanex.android:id/btnShare" for a missing share button.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException is thrown rather than null returned, so every field of a binding that
    // is returned is non-null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
