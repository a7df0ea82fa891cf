/*
 * Wraps the main frame layout, whose FrameLayout root also serves as fragmentContainer, so both
 * fields refer to the same view. Nothing is looked up by ID, so bind cannot fail on a missing
 * child; it only checks for null and casts.
 */
package com.welvanex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.welvanex.android.R;

import java.util.Objects;

public final class MainFrameContainerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout fragmentContainer;

  private MainFrameContainerBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout fragmentContainer) {
    this.rootView = rootView;
    this.fragmentContainer = fragmentContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainFrameContainerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainFrameContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.main_frame_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainFrameContainerBinding bind(@NonNull View rootView) {
    // A null rootView fails here with a NullPointerException whose message is "rootView", before
    // any cast is tried.
    Objects.requireNonNull(rootView, "rootView");
    // fragmentContainer is the root itself, not a child; a root of any other type throws
    // ClassCastException here.
    FrameLayout fragmentContainer = (FrameLayout) rootView;

    return new MainFrameContainerBinding((FrameLayout) rootView, fragmentContainer);
  }
}
