/*
 * Holds typed references to the views of the incoming call layout: two image buttons, two caller
 * text views, answer and decline labels and an inner RelativeLayout, with the root RelativeLayout
 * also exposed as linearInfo. bind looks up each child id in a fixed order and stops at the first
 * one missing, throwing NullPointerException with its resource name. inflate creates the layout,
 * optionally adds it to a parent, and then goes through bind, so every field is non-null once a
 * binding exists.
 */
package com.welvanex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvanex.android.R;

public final class LayoutIncomingcallBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageButton btnCancel;

  @NonNull
  public final ImageButton btnOK;

  @NonNull
  public final TextView callFrom;

  @NonNull
  public final TextView callFromName;

  @NonNull
  public final RelativeLayout linearInfo;

  @NonNull
  public final RelativeLayout rlInCall;

  @NonNull
  public final TextView txtAnswer;

  @NonNull
  public final TextView txtDecline;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null.
   */
  private LayoutIncomingcallBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageButton btnCancel, @NonNull ImageButton btnOK, @NonNull TextView callFrom,
      @NonNull TextView callFromName, @NonNull RelativeLayout linearInfo,
      @NonNull RelativeLayout rlInCall, @NonNull TextView txtAnswer, @NonNull TextView txtDecline) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnOK = btnOK;
    this.callFrom = callFrom;
    this.callFromName = callFromName;
    this.linearInfo = linearInfo;
    this.rlInCall = rlInCall;
    this.txtAnswer = txtAnswer;
    this.txtDecline = txtDecline;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutIncomingcallBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutIncomingcallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params but the view is not attached yet, so the returned root is
    // always the layout's own RelativeLayout.
    View root = inflater.inflate(R.layout.layout_incomingcall, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutIncomingcallBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Any break jumps past the return to the error path; at that point id holds the id that was
    // just tried, which is the missing one.
    missingId: {
      id = R.id.btnCancel;
      // findChildViewById searches below rootView, not rootView itself, and returns null when no
      // such id exists.
      ImageButton btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btnOK;
      ImageButton btnOK = ViewBindings.findChildViewById(rootView, id);
      if (btnOK == null) {
        break missingId;
      }

      id = R.id.callFrom;
      TextView callFrom = ViewBindings.findChildViewById(rootView, id);
      if (callFrom == null) {
        break missingId;
      }

      id = R.id.callFromName;
      TextView callFromName = ViewBindings.findChildViewById(rootView, id);
      if (callFromName == null) {
        break missingId;
      }

      // linearInfo is the root itself, so it needs no lookup or id check and does not change id.
      RelativeLayout linearInfo = (RelativeLayout) rootView;

      id = R.id.rlInCall;
      RelativeLayout rlInCall = ViewBindings.findChildViewById(rootView, id);
      if (rlInCall == null) {
        break missingId;
      }

      id = R.id.txtAnswer;
      TextView txtAnswer = ViewBindings.findChildViewById(rootView, id);
      if (txtAnswer == null) {
        break missingId;
      }

      id = R.id.txtDecline;
      TextView txtDecline = ViewBindings.findChildViewById(rootView, id);
      if (txtDecline == null) {
        break missingId;
      }

      // Reached only when all seven lookups found their views; the root is cast once more for the
      // rootView field.
      return new LayoutIncomingcallBinding((RelativeLayout) rootView, btnCancel, btnOK, callFrom,
          callFromName, linearInfo, rlInCall, txtAnswer, txtDecline);
    }
    // getResourceName gives the full name, e.g. "Missing required view with ID:
    // com.welvanex.android:id/btnOK".
    String missingId = rootView.getResources().getResourceName(id);
    // Only reached through a break.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
