/*
 * Binds the recipient-row layout by inflating it straight into a required parent and then using
 * that parent as the root. No child views are exposed.
 */
package com.welvanex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.welvanex.android.R;

public final class MessagerecipientRowBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  private MessagerecipientRowBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static MessagerecipientRowBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null parent and no attach flag, LayoutInflater adds the inflated views to parent.
    // That is why bind receives parent and not the inflated view.
    inflater.inflate(R.layout.messagerecipient_row, parent);
    return bind(parent);
  }

  @NonNull
  public static MessagerecipientRowBinding bind(@NonNull View rootView) {
    // A null rootView throws a NullPointerException whose message is "rootView"; any other view is
    // accepted without a cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new MessagerecipientRowBinding(rootView);
  }
}
