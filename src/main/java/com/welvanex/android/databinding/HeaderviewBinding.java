/*
 * Wraps the headerview layout, a LinearLayout root with one required TextView, textSeparator;
 * inflate creates the tree and bind either returns a binding over both or throws when the label is
 * absent.
 */
package com.welvanex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvanex.android.R;

public final class HeaderviewBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final TextView textSeparator;

  private HeaderviewBinding(LinearLayout rootView, TextView textSeparator) {
    this.rootView = rootView;
    this.textSeparator = textSeparator;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static HeaderviewBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static HeaderviewBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflate detached and add by hand, so the result is the new root rather than parent; with
    // attachToParent true, parent must not be null.
    View root = inflater.inflate(R.layout.headerview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static HeaderviewBinding bind(View rootView) {
    // When a required view is missing, id holds its resource id for the error message.
    int id;
    missingId: {
      id = R.id.textSeparator;
      // The search covers the root's descendants only, so the id on the root itself would not
      // satisfy it.
      TextView textSeparator = ViewBindings.findChildViewById(rootView, id);
      if (textSeparator == null) {
        break missingId;
      }

      // The root cast here throws ClassCastException if the layout root is not a LinearLayout.
      return new HeaderviewBinding((LinearLayout) rootView, textSeparator);
    }
    // The message names the missing view, e.g. "com.welvanex.android:id/textSeparator".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
