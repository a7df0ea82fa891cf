/*
 * Holds typed references to the ringtone picker layout: a ScrollView root, with a LinearLayout,
 * two ListViews and a loading ProgressBar found beneath it. inflate builds the tree and bind
 * resolves each child by id. bind throws with the resource name of the first child it cannot find.
 */
package com.welvanex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvanex.android.R;

public final class RingtonePickerBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final ListView messageTone;

  @NonNull
  public final ListView ringTone;

  @NonNull
  public final ProgressBar ringtoneProgressbarLoading;

  @NonNull
  public final LinearLayout ringtoneRootView;

  private RingtonePickerBinding(@NonNull ScrollView rootView, @NonNull ListView messageTone,
      @NonNull ListView ringTone, @NonNull ProgressBar ringtoneProgressbarLoading,
      @NonNull LinearLayout ringtoneRootView) {
    this.rootView = rootView;
    this.messageTone = messageTone;
    this.ringTone = ringTone;
    this.ringtoneProgressbarLoading = ringtoneProgressbarLoading;
    this.ringtoneRootView = ringtoneRootView;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static RingtonePickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RingtonePickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout parameters here; attaching happens in the next step, which needs
    // a non-null parent.
    View root = inflater.inflate(R.layout.ringtone_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RingtonePickerBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the current lookup, so leaving the block early reports the view that failed.
    missingId: {
      id = R.id.messageTone;
      ListView messageTone = ViewBindings.findChildViewById(rootView, id);
      if (messageTone == null) {
        break missingId;
      }

      id = R.id.ringTone;
      ListView ringTone = ViewBindings.findChildViewById(rootView, id);
      if (ringTone == null) {
        break missingId;
      }

      id = R.id.ringtone_progressbar_loading;
      ProgressBar ringtoneProgressbarLoading = ViewBindings.findChildViewById(rootView, id);
      if (ringtoneProgressbarLoading == null) {
        break missingId;
      }

      // ringtoneRootView is a child found by id, separate from the ScrollView that getRoot
      // returns.
      id = R.id.ringtone_rootView;
      LinearLayout ringtoneRootView = ViewBindings.findChildViewById(rootView, id);
      if (ringtoneRootView == null) {
        break missingId;
      }

      // Reached only after all four lookups return non-null views; a root that is not a ScrollView
      // throws ClassCastException at the cast.
      return new RingtonePickerBinding((ScrollView) rootView, messageTone, ringTone,
          ringtoneProgressbarLoading, ringtoneRootView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Missing views surface as a NullPointerException, not as a null binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
