/*
 * Binds the inline_audio_player layout, a LinearLayout root with a SeekBar, an ImageButton and a
 * TextView as required descendants. bind checks them in field order and either returns a binding
 * holding all three or throws naming the first one absent, so callers never get a binding with a
 * null field.
 */
package com.welvanex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvanex.android.R;

public final class InlineAudioPlayerBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final SeekBar audioProgress;

  public final ImageButton buttonPlay;

  public final TextView txtCurrentPosition;

  private InlineAudioPlayerBinding(LinearLayout rootView, SeekBar audioProgress,
      ImageButton buttonPlay, TextView txtCurrentPosition) {
    this.rootView = rootView;
    this.audioProgress = audioProgress;
    this.buttonPlay = buttonPlay;
    this.txtCurrentPosition = txtCurrentPosition;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static InlineAudioPlayerBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static InlineAudioPlayerBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is false so the inflated root, not parent, reaches bind; parent only supplies
    // layout params.
    View root = inflater.inflate(R.layout.inline_audio_player, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static InlineAudioPlayerBinding bind(View rootView) {
    // When a required view is missing, id holds its resource id for the error message.
    int id;
    missingId: {
      id = R.id.audioProgress;
      // audioProgress is checked first, so a layout missing all three views reports audioProgress.
      SeekBar audioProgress = ViewBindings.findChildViewById(rootView, id);
      if (audioProgress == null) {
        break missingId;
      }

      id = R.id.buttonPlay;
      // Type must match: a view under this id that is not an ImageButton fails with
      // ClassCastException instead of being reported missing.
      ImageButton buttonPlay = ViewBindings.findChildViewById(rootView, id);
      if (buttonPlay == null) {
        break missingId;
      }

      id = R.id.txtCurrentPosition;
      TextView txtCurrentPosition = ViewBindings.findChildViewById(rootView, id);
      if (txtCurrentPosition == null) {
        break missingId;
      }

      // The root cast comes only after all three lookups succeed, so a root of another type throws
      // ClassCastException here.
      return new InlineAudioPlayerBinding((LinearLayout) rootView, audioProgress, buttonPlay,
          txtCurrentPosition);
    }
    // If both buttonPlay and txtCurrentPosition are missing, the message names only
    // "com.welvanex.android:id/buttonPlay".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
