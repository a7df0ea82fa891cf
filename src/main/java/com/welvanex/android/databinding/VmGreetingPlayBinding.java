/*
 * Binds the greeting playback layout, a FrameLayout root whose children include an
 * InlineAudioPlayer, a close button and a label. The inflate methods build the tree from
 * R.layout.vm_greeting_play and pass it to bind, which also accepts a tree inflated elsewhere.
 * bind finds four children by ID in order and throws at the first absent one.
 */
package com.welvanex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvanex.android.R;
import com.welvanex.android.presentation.support.InlineAudioPlayer;

public final class VmGreetingPlayBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Found by ID like the stock widgets; if the view with this ID is not an InlineAudioPlayer, the
   * assignment in bind throws ClassCastException.
   */
  @NonNull
  public final InlineAudioPlayer audioPlayer;

  @NonNull
  public final Button btnClose;

  @NonNull
  public final LinearLayout options;

  @NonNull
  public final TextView txtPlayGreeting;

  /**
   * Private, so a binding comes only from bind once all four views are found.
   */
  private VmGreetingPlayBinding(@NonNull FrameLayout rootView,
      @NonNull InlineAudioPlayer audioPlayer, @NonNull Button btnClose,
      @NonNull LinearLayout options, @NonNull TextView txtPlayGreeting) {
    this.rootView = rootView;
    this.audioPlayer = audioPlayer;
    this.btnClose = btnClose;
    this.options = options;
    this.txtPlayGreeting = txtPlayGreeting;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VmGreetingPlayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VmGreetingPlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so the layout's own root is returned; attaching is done below if requested.
    View root = inflater.inflate(R.layout.vm_greeting_play, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true, because addView is called on it.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VmGreetingPlayBinding bind(@NonNull View rootView) {
    // Set before each lookup so a failed lookup leaves its ID here.
    int id;
    missingId: {
      id = R.id.audioPlayer;
      InlineAudioPlayer audioPlayer = ViewBindings.findChildViewById(rootView, id);
      if (audioPlayer == null) {
        break missingId;
      }

      id = R.id.btnClose;
      Button btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.options;
      LinearLayout options = ViewBindings.findChildViewById(rootView, id);
      if (options == null) {
        break missingId;
      }

      id = R.id.txtPlayGreeting;
      TextView txtPlayGreeting = ViewBindings.findChildViewById(rootView, id);
      if (txtPlayGreeting == null) {
        break missingId;
      }

      return new VmGreetingPlayBinding((FrameLayout) rootView, audioPlayer, btnClose, options,
          txtPlayGreeting);
    }
    // If audioPlayer is absent, it is named even when later views are also absent, since it is
    // checked first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
