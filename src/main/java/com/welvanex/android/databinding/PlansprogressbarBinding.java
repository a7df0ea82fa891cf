/*
 * Wraps the plansprogressbar layout, whose root view is itself the TextProgressBar, so the root
 * and the ProgressBar field hold the same object.
 */
package com.welvanex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.welvanex.android.R;
import com.welvanex.android.presentation.support.TextProgressBar;

public final class PlansprogressbarBinding implements ViewBinding {
  @NonNull
  private final TextProgressBar rootView;

  @NonNull
  public final TextProgressBar ProgressBar;

  private PlansprogressbarBinding(@NonNull TextProgressBar rootView,
      @NonNull TextProgressBar ProgressBar) {
    this.rootView = rootView;
    this.ProgressBar = ProgressBar;
  }

  @Override
  @NonNull
  public TextProgressBar getRoot() {
    return rootView;
  }

  @NonNull
  public static PlansprogressbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlansprogressbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated with attach set to false and added afterwards, so parent must be
    // non-null whenever attachToParent is true, or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.plansprogressbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlansprogressbarBinding bind(@NonNull View rootView) {
    // A null root is rejected with the message "rootView".
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No child lookup is needed; the cast throws ClassCastException if the root is not a
    // TextProgressBar.
    TextProgressBar ProgressBar = (TextProgressBar) rootView;

    return new PlansprogressbarBinding((TextProgressBar) rootView, ProgressBar);
  }
}
