/*
 * Holds typed references to the views of the row_recording layout, whose root is a FrameLayout.
 * inflate builds the layout, and bind locates each child by id in a fixed order inside a labeled
 * block. The first id not found breaks out, and that id's resource name goes into a
 * NullPointerException. When every lookup succeeds, the private constructor stores all references,
 * so a constructed binding has no null field. Callers then use the public fields directly and
 * getRoot for the row's top view.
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

public final class RowRecordingBinding implements ViewBinding {
  /**
   * The layout's top view; bind casts the passed root to FrameLayout, so that is what the layout
   * must use.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * An InlineAudioPlayer from the app's presentation support package, looked up like any other
   * child and required to exist.
   */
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
  public final LinearLayout recordingActions;

  @NonNull
  public final LinearLayout recordingContainer;

  @NonNull
  public final RelativeLayout recordingDetails;

  @NonNull
  public final FrameLayout recordingDownload;

  @NonNull
  public final RelativeLayout recordingRow;

  @NonNull
  public final TextView timestamp;

  @NonNull
  public final RelativeLayout viewBackground;

  @NonNull
  public final ImageView viewCircle;

  /**
   * Private, so instances come only from bind, after every lookup has returned a view.
   */
  private RowRecordingBinding(@NonNull FrameLayout rootView, @NonNull InlineAudioPlayer audioPlayer,
      @NonNull ImageButton btnBluetooth, @NonNull ImageButton btnCallBack,
      @NonNull Button btnDownload, @NonNull ImageButton btnMessageBack,
      @NonNull ImageButton btnShare, @NonNull ImageButton btnSpeaker, @NonNull TextView contact,
      @NonNull TextView date, @NonNull ImageView deleteIcon, @NonNull RelativeLayout iconBack,
      @NonNull RelativeLayout iconContainer, @NonNull RelativeLayout iconFront,
      @NonNull TextView name, @NonNull ProgressBar progressWheel,
      @NonNull LinearLayout recordingActions, @NonNull LinearLayout recordingContainer,
      @NonNull RelativeLayout recordingDetails, @NonNull FrameLayout recordingDownload,
      @NonNull RelativeLayout recordingRow, @NonNull TextView timestamp,
      @NonNull RelativeLayout viewBackground, @NonNull ImageView viewCircle) {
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
    this.recordingActions = recordingActions;
    this.recordingContainer = recordingContainer;
    this.recordingDetails = recordingDetails;
    this.recordingDownload = recordingDownload;
    this.recordingRow = recordingRow;
    this.timestamp = timestamp;
    this.viewBackground = viewBackground;
    this.viewCircle = viewCircle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowRecordingBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout params from a container and is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowRecordingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflater can build layout params for the root, while attaching
    // is done separately below with addView.
    View root = inflater.inflate(R.layout.row_recording, parent, false);
    if (attachToParent) {
      // attachToParent set with a null parent throws here, so callers that attach must supply the
      // parent.
      parent.addView(root);
    }
    // Binding runs after any attaching, so a missing view throws with the root already added to
    // the parent.
    return bind(root);
  }

  @NonNull
  public static RowRecordingBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so after a break it still names the view that was
    // not found.
    int id;
    missingId: {
      id = R.id.audioPlayer;
      // findChildViewById searches the root's descendants, not the root itself.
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

      // Field names are camel case while some ids use underscores, for example deleteIcon comes
      // from R.id.delete_icon; search the layout by the id, not the field name.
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

      id = R.id.recordingActions;
      LinearLayout recordingActions = ViewBindings.findChildViewById(rootView, id);
      if (recordingActions == null) {
        break missingId;
      }

      // Likewise, recordingContainer comes from R.id.recording_container and viewBackground below
      // from R.id.view_background.
      id = R.id.recording_container;
      LinearLayout recordingContainer = ViewBindings.findChildViewById(rootView, id);
      if (recordingContainer == null) {
        break missingId;
      }

      id = R.id.recordingDetails;
      RelativeLayout recordingDetails = ViewBindings.findChildViewById(rootView, id);
      if (recordingDetails == null) {
        break missingId;
      }

      id = R.id.recordingDownload;
      FrameLayout recordingDownload = ViewBindings.findChildViewById(rootView, id);
      if (recordingDownload == null) {
        break missingId;
      }

      id = R.id.recordingRow;
      RelativeLayout recordingRow = ViewBindings.findChildViewById(rootView, id);
      if (recordingRow == null) {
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

      // Reached only when every lookup returned a view; the cast throws ClassCastException if the
      // root is not a FrameLayout.
      return new RowRecordingBinding((FrameLayout) rootView, audioPlayer, btnBluetooth, btnCallBack,
          btnDownload, btnMessageBack, btnShare, btnSpeaker, contact, date, deleteIcon, iconBack,
          iconContainer, iconFront, name, progressWheel, recordingActions, recordingContainer,
          recordingDetails, recordingDownload, recordingRow, timestamp, viewBackground, viewCircle);
    }
    // For example, if the layout had no btnShare, the lookups from audioPlayer through
    // btnMessageBack pass, the break leaves id at R.id.btnShare, and the message ends with that
    // id's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    // Lookups stop at the first gap, so one call reports only one missing view even when several
    // are absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
