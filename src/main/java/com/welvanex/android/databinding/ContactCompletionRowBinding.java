/*
 * Wraps the contact_completion_row layout, a LinearLayout root holding one TextView with id
 * contactTitle, in a typed holder. Both inflate overloads end in bind, which looks up that child
 * and pairs it with the root. Because the constructor is private and bind returns a binding only
 * after the lookup succeeds, every instance has a non-null contactTitle.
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

public final class ContactCompletionRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView contactTitle;

  private ContactCompletionRowBinding(@NonNull LinearLayout rootView,
      @NonNull TextView contactTitle) {
    this.rootView = rootView;
    this.contactTitle = contactTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContactCompletionRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContactCompletionRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing attachToRoot false still lets a non-null parent supply layout params; the add is
    // done separately below, so attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.contact_completion_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContactCompletionRowBinding bind(@NonNull View rootView) {
    String missingId;
    // The labeled block lets a failed lookup skip the return and reach the single throw below,
    // carrying the full resource name of the missing view.
    missingId: {
      TextView contactTitle = ViewBindings.findChildViewById(rootView, R.id.contactTitle);
      if (contactTitle == null) {
        missingId = rootView.getResources().getResourceName(R.id.contactTitle);
        break missingId;
      }
      // The root itself must be a LinearLayout, or this cast throws ClassCastException.
      return new ContactCompletionRowBinding((LinearLayout) rootView, contactTitle);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
