/*
 * Binds the emergency-notification layout, whose root must be a LinearLayout holding three
 * TextViews with the IDs txtFrom, txtMessage and txtSent. Both inflate methods end in bind, and
 * callers can also pass an already inflated root straight to bind. Either way, the result is an
 * object whose fields hold the found views, or an exception naming the first absent one.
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

public final class LayoutemergencynotificationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView txtFrom;

  @NonNull
  public final TextView txtMessage;

  @NonNull
  public final TextView txtSent;

  private LayoutemergencynotificationBinding(@NonNull LinearLayout rootView,
                                             @NonNull TextView txtFrom, @NonNull TextView txtMessage,
                                             @NonNull TextView txtSent) {
    this.rootView = rootView;
    this.txtFrom = txtFrom;
    this.txtMessage = txtMessage;
    this.txtSent = txtSent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutemergencynotificationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutemergencynotificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout parameters here. Attaching is done separately
    // below, so bind receives the inflated root and not the parent that an attaching inflate would
    // return.
    View root = inflater.inflate(R.layout.layoutemergencynotification, parent, false);
    // If attachToParent is true and parent is null, addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutemergencynotificationBinding bind(@NonNull View rootView) {
    // Look up each required child in turn; the first missing one is reported by its ID.
    int id;
    // A break out of this labeled block leaves id set to the child that was not found. For
    // example, if txtFrom and txtMessage exist but txtSent does not, the exception names txtSent.
    missingId: {
      id = R.id.txtFrom;
      TextView txtFrom = ViewBindings.findChildViewById(rootView, id);
      if (txtFrom == null) {
        break missingId;
      }

      id = R.id.txtMessage;
      TextView txtMessage = ViewBindings.findChildViewById(rootView, id);
      if (txtMessage == null) {
        break missingId;
      }

      id = R.id.txtSent;
      TextView txtSent = ViewBindings.findChildViewById(rootView, id);
      if (txtSent == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the view handed to bind is not a LinearLayout.
      return new LayoutemergencynotificationBinding((LinearLayout) rootView, txtFrom, txtMessage,
          txtSent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
