/*
 * Holds typed references to the views of the recordings layout, whose root is a ConstraintLayout.
 * inflate builds the view tree and hands it to bind. bind looks up each required child by id and,
 * if any is absent, fails with the missing view's resource name. The layout field is the root
 * itself.
 */
package com.welvanex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvanex.android.R;

public final class RecordingsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView NoRecordings;

  @NonNull
  public final TextView RecordingLimits;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final ConstraintLayout layout;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RelativeLayout recordingscount;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  private RecordingsBinding(@NonNull ConstraintLayout rootView, @NonNull TextView NoRecordings,
      @NonNull TextView RecordingLimits, @NonNull ImageView icon,
      @NonNull ConstraintLayout layout, @NonNull ProgressBar progressBar,
      @NonNull RelativeLayout recordingscount, @NonNull RecyclerView recyclerView,
      @NonNull SwipeRefreshLayout swipeRefreshLayout) {
    this.rootView = rootView;
    this.NoRecordings = NoRecordings;
    this.RecordingLimits = RecordingLimits;
    this.icon = icon;
    this.layout = layout;
    this.progressBar = progressBar;
    this.recordingscount = recordingscount;
    this.recyclerView = recyclerView;
    this.swipeRefreshLayout = swipeRefreshLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecordingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecordingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.recordings, parent, false);
    // The root is always inflated unattached and added here, so a true attachToParent with a null
    // parent fails in addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecordingsBinding bind(@NonNull View rootView) {
    // id always holds the id of the lookup in progress, so after a break the error message names
    // exactly the view that was missing.
    int id;
    missingId: {
      id = R.id.NoRecordings;
      // findChildViewById searches only the root's descendants and returns null when nothing
      // matches, which breaks out of the block.
      TextView NoRecordings = ViewBindings.findChildViewById(rootView, id);
      if (NoRecordings == null) {
        break missingId;
      }

      id = R.id.RecordingLimits;
      TextView RecordingLimits = ViewBindings.findChildViewById(rootView, id);
      if (RecordingLimits == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      // The layout field is the root cast to ConstraintLayout, not a child lookup, so it has no
      // missing-id check.
      ConstraintLayout layout = (ConstraintLayout) rootView;

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.recordingscount;
      RelativeLayout recordingscount = ViewBindings.findChildViewById(rootView, id);
      if (recordingscount == null) {
        break missingId;
      }

      // Field names differ from their ids here: recyclerView is found under recycler_view, and
      // swipeRefreshLayout under swipe_refresh_layout.
      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.swipe_refresh_layout;
      SwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      // Reached only when all seven lookups succeed; the root cast throws ClassCastException if
      // the root is not a ConstraintLayout.
      return new RecordingsBinding((ConstraintLayout) rootView, NoRecordings, RecordingLimits, icon,
          layout, progressBar, recordingscount, recyclerView, swipeRefreshLayout);
    }
    // Example: if icon is absent, id still holds R.id.icon, and getResourceName yields its full
    // package:type/name string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
