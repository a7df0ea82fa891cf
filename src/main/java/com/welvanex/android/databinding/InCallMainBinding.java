/*
 * Binds the in_call_main layout, a RelativeLayout root holding one required child typed as the
 * app's InCallCard; bind checks that child, then builds a binding that exposes the root both as
 * getRoot() and as mainFrame.
 */
package com.welvanex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvanex.android.R;
import com.welvanex.android.presentation.support.InCallCard;

public final class InCallMainBinding implements ViewBinding {
  private final RelativeLayout rootView;

  public final InCallCard inCallCard;

  /**
   * Same object as rootView, filled by cast rather than lookup.
   */
  public final RelativeLayout mainFrame;

  private InCallMainBinding(RelativeLayout rootView, InCallCard inCallCard,
      RelativeLayout mainFrame) {
    this.rootView = rootView;
    this.inCallCard = inCallCard;
    this.mainFrame = mainFrame;
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  public static InCallMainBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static InCallMainBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Detached inflate keeps the returned view as this layout's root, not parent; attaching
    // happens afterwards only on request.
    View root = inflater.inflate(R.layout.in_call_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static InCallMainBinding bind(View rootView) {
    // When a required view is missing, id holds its resource id for the error message.
    int id;
    missingId: {
      id = R.id.inCallCard;
      // A view under this id of another class fails with ClassCastException here, so only an
      // absent view leads to the missing-view error.
      InCallCard inCallCard = ViewBindings.findChildViewById(rootView, id);
      if (inCallCard == null) {
        break missingId;
      }

      // Cast after the lookup: with inCallCard missing, the error names it even if the root is not
      // a RelativeLayout.
      RelativeLayout mainFrame = (RelativeLayout) rootView;

      return new InCallMainBinding((RelativeLayout) rootView, inCallCard, mainFrame);
    }
    // The message names the resource, e.g. "com.welvanex.android:id/inCallCard".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
