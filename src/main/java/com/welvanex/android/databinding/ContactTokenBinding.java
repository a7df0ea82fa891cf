/*
 * Holds the contact_token layout, a LinearLayout root with a single TextView with id name. The
 * inflate overloads and bind mirror the other bindings: bind finds the child or throws, and only
 * then builds the binding.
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

public final class ContactTokenBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView name;

  private ContactTokenBinding(@NonNull LinearLayout rootView, @NonNull TextView name) {
    this.rootView = rootView;
    this.name = name;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContactTokenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContactTokenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflate without attaching so the parent only provides layout params; attachToParent true
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.contact_token, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContactTokenBinding bind(@NonNull View rootView) {
    String missingId;
    missingId: {
      // findChildViewById searches below the root, so the name view must be a descendant, not the
      // root itself.
      TextView name = ViewBindings.findChildViewById(rootView, R.id.name);
      if (name == null) {
        missingId = rootView.getResources().getResourceName(R.id.name);
        break missingId;
      }
      // A root that is not a LinearLayout makes this cast throw ClassCastException.
      return new ContactTokenBinding((LinearLayout) rootView, name);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
