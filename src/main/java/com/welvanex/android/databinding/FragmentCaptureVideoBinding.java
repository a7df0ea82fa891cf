/*
 * Gives typed access to the views of the video-capture layout: four containers and six text views.
 * Instances come from inflate, which inflates the layout and passes the root to bind, or from bind
 * called on a root that already exists. bind finds each child by ID and calls the private
 * constructor only when all are present, so every public field is non-null. Nothing else is
 * stored, and the references never change.
 */
package com.welvanex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvanex.android.R;

public final class FragmentCaptureVideoBinding implements ViewBinding {
  /**
   * Exposed only through getRoot; no public field refers to the root.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout cameraPreview;

  @NonNull
  public final FrameLayout relativeButtons;

  @NonNull
  public final RelativeLayout relativePlaying;

  @NonNull
  public final RelativeLayout relativeRecording;

  @NonNull
  public final TextView txtCancel;

  @NonNull
  public final TextView txtDone;

  @NonNull
  public final TextView txtPlaying;

  @NonNull
  public final TextView txtRecording;

  @NonNull
  public final TextView txtRerecord;

  @NonNull
  public final TextView txtTimer;

  /**
   * Stores references only; bind is the sole caller and has already checked each one.
   */
  private FragmentCaptureVideoBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout cameraPreview, @NonNull FrameLayout relativeButtons,
      @NonNull RelativeLayout relativePlaying, @NonNull RelativeLayout relativeRecording,
      @NonNull TextView txtCancel, @NonNull TextView txtDone, @NonNull TextView txtPlaying,
      @NonNull TextView txtRecording, @NonNull TextView txtRerecord, @NonNull TextView txtTimer) {
    this.rootView = rootView;
    this.cameraPreview = cameraPreview;
    this.relativeButtons = relativeButtons;
    this.relativePlaying = relativePlaying;
    this.relativeRecording = relativeRecording;
    this.txtCancel = txtCancel;
    this.txtDone = txtDone;
    this.txtPlaying = txtPlaying;
    this.txtRecording = txtRecording;
    this.txtRerecord = txtRerecord;
    this.txtTimer = txtTimer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCaptureVideoBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout params are not built from a container until it is added to
    // one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCaptureVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never passed to the inflater. The root is added by hand below instead,
    // while parent is still used to build its layout params.
    View root = inflater.inflate(R.layout.fragment_capture_video, parent, false);
    if (attachToParent) {
      // A non-null parent is needed when attachToParent is true, or this throws
      // NullPointerException.
      parent.addView(root);
    }
    // The view is attached before bind checks its children, so a failed bind leaves it in parent.
    return bind(root);
  }

  /**
   * rootView must be a LinearLayout because of the cast on return, and the lookups search beneath
   * it.
   */
  @NonNull
  public static FragmentCaptureVideoBinding bind(@NonNull View rootView) {
    // Looks up each required child view in turn; the first missing one breaks out
    // of the block and its resource name is reported.
    int id;
    // id stays in scope after the block so the failing ID can be named. When several views are
    // missing, the first in this order is reported, checking cameraPreview first and txtTimer
    // last.
    missingId: {
      id = R.id.cameraPreview;
      FrameLayout cameraPreview = ViewBindings.findChildViewById(rootView, id);
      if (cameraPreview == null) {
        break missingId;
      }

      id = R.id.relativeButtons;
      FrameLayout relativeButtons = ViewBindings.findChildViewById(rootView, id);
      if (relativeButtons == null) {
        break missingId;
      }

      id = R.id.relativePlaying;
      RelativeLayout relativePlaying = ViewBindings.findChildViewById(rootView, id);
      if (relativePlaying == null) {
        break missingId;
      }

      id = R.id.relativeRecording;
      RelativeLayout relativeRecording = ViewBindings.findChildViewById(rootView, id);
      if (relativeRecording == null) {
        break missingId;
      }

      id = R.id.txtCancel;
      TextView txtCancel = ViewBindings.findChildViewById(rootView, id);
      if (txtCancel == null) {
        break missingId;
      }

      id = R.id.txtDone;
      TextView txtDone = ViewBindings.findChildViewById(rootView, id);
      if (txtDone == null) {
        break missingId;
      }

      id = R.id.txtPlaying;
      TextView txtPlaying = ViewBindings.findChildViewById(rootView, id);
      if (txtPlaying == null) {
        break missingId;
      }

      id = R.id.txtRecording;
      TextView txtRecording = ViewBindings.findChildViewById(rootView, id);
      if (txtRecording == null) {
        break missingId;
      }

      id = R.id.txtRerecord;
      TextView txtRerecord = ViewBindings.findChildViewById(rootView, id);
      if (txtRerecord == null) {
        break missingId;
      }

      id = R.id.txtTimer;
      TextView txtTimer = ViewBindings.findChildViewById(rootView, id);
      if (txtTimer == null) {
        break missingId;
      }

      // The cast is the last check: if every lookup succeeds but the root is not a LinearLayout, a
      // ClassCastException is thrown rather than the message below.
      return new FragmentCaptureVideoBinding((LinearLayout) rootView, cameraPreview,
          relativeButtons, relativePlaying, relativeRecording, txtCancel, txtDone, txtPlaying,
          txtRecording, txtRerecord, txtTimer);
    }
    // The message carries the full resource name, e.g. "Missing required view with ID:
    // com.welvanex.android:id/txtTimer".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
