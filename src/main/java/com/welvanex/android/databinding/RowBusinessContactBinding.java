/*
 * Wraps a business-contact row whose LinearLayout root holds a single TextView, contantName, which
 * bind resolves by id.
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

public final class RowBusinessContactBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView contantName;

  private RowBusinessContactBinding(@NonNull LinearLayout rootView,
      @NonNull TextView contantName) {
    this.rootView = rootView;
    this.contantName = contantName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowBusinessContactBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowBusinessContactBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The row is inflated unattached and added to parent only when attachToParent is true; a null
    // parent with true throws in addView.
    View root = inflater.inflate(R.layout.row_business_contact, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowBusinessContactBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // With a single lookup, the labelled block only serves to reach the shared error path; id is
      // set before the search, so the message names contantName.
      id = R.id.contantName;
      TextView contantName = ViewBindings.findChildViewById(rootView, id);
      if (contantName == null) {
        break missingId;
      }

      // The root must be a LinearLayout or the cast throws ClassCastException.
      return new RowBusinessContactBinding((LinearLayout) rootView, contantName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
