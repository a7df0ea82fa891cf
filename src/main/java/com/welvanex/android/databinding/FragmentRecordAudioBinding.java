/*
 * Gives typed access to the record-audio layout without data binding: inflate builds the view
 * tree, and bind looks up each required child by id and builds the holder only when all ten are
 * present. The lookups run in a fixed order inside a labelled block, and the first missing view
 * breaks out with id still holding that view's id, so the exception can name its resource. getRoot
 * returns the root passed to bind, cast to RelativeLayout.
 */
package com.welvanex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvanex.android.R;
import com.welvanex.android.presentation.support.SoundRecordLevelView;

public final class FragmentRecordAudioBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout relativeButtons;

  @NonNull
  public final RelativeLayout relativePlaying;

  @NonNull
  public final RelativeLayout relativeRecording;

  @NonNull
  public final SoundRecordLevelView soundRecordLevelView;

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
   * The constructor is private, so instances come only from bind, which has already found every
   * argument.
   */
  private FragmentRecordAudioBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout relativeButtons, @NonNull RelativeLayout relativePlaying,
      @NonNull RelativeLayout relativeRecording,
      @NonNull SoundRecordLevelView soundRecordLevelView, @NonNull TextView txtCancel,
      @NonNull TextView txtDone, @NonNull TextView txtPlaying, @NonNull TextView txtRecording,
      @NonNull TextView txtRerecord, @NonNull TextView txtTimer) {
    this.rootView = rootView;
    this.relativeButtons = relativeButtons;
    this.relativePlaying = relativePlaying;
    this.relativeRecording = relativeRecording;
    this.soundRecordLevelView = soundRecordLevelView;
    this.txtCancel = txtCancel;
    this.txtDone = txtDone;
    this.txtPlaying = txtPlaying;
    this.txtRecording = txtRecording;
    this.txtRerecord = txtRerecord;
    this.txtTimer = txtTimer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRecordAudioBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflating with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRecordAudioBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false while passing parent lets parent supply layout parameters, and
    // attachment is then done by hand below.
    View root = inflater.inflate(R.layout.fragment_record_audio, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRecordAudioBinding bind(@NonNull View rootView) {
    // Set before each lookup so that, after a break, it names the view that was absent.
    int id;
    missingId: {
      id = R.id.relativeButtons;
      // findChildViewById looks below rootView, not at rootView itself, and null means the layout
      // lacks this view.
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

      id = R.id.soundRecordLevelView;
      SoundRecordLevelView soundRecordLevelView = ViewBindings.findChildViewById(rootView, id);
      if (soundRecordLevelView == null) {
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

      // The cast requires the root passed in to be a RelativeLayout, and any other root type
      // throws ClassCastException.
      return new FragmentRecordAudioBinding((RelativeLayout) rootView, relativeButtons,
          relativePlaying, relativeRecording, soundRecordLevelView, txtCancel, txtDone,
          txtPlaying, txtRecording, txtRerecord, txtTimer);
    }
    // Reached only through a break, where getResourceName turns the numeric id into its readable
    // resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Fails at once with a NullPointerException instead of returning a partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
