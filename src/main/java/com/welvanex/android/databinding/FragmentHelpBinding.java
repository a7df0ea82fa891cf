/*
 * Binds the help screen layout: the root LinearLayout plus header and body text views looked up by
 * id under that root.
 */
package com.welvanex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvanex.android.R;

public final class FragmentHelpBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout linearHost;

  @NonNull
  public final TextView txtBody;

  @NonNull
  public final TextView txtHeader;

  private FragmentHelpBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout linearHost,
      @NonNull TextView txtBody, @NonNull TextView txtHeader) {
    this.rootView = rootView;
    this.linearHost = linearHost;
    this.txtBody = txtBody;
    this.txtHeader = txtHeader;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHelpBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHelpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; the root is added below when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_help, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHelpBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // linearHost is the root itself, not a child found by id, so it needs no null check and
      // getRoot and linearHost return the same view.
      LinearLayout linearHost = (LinearLayout) rootView;

      // txtBody is checked before txtHeader, so if both are absent the error names txtBody.
      id = R.id.txtBody;
      TextView txtBody = ViewBindings.findChildViewById(rootView, id);
      if (txtBody == null) {
        break missingId;
      }

      id = R.id.txtHeader;
      TextView txtHeader = ViewBindings.findChildViewById(rootView, id);
      if (txtHeader == null) {
        break missingId;
      }

      return new FragmentHelpBinding((LinearLayout) rootView, linearHost, txtBody, txtHeader);
    }
    // Throwing rather than returning a partial binding means every public field is non-null once
    // bind returns.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
