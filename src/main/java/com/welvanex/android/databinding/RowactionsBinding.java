/*
 * Binds the rowactions layout: the LinearLayout root is the actions container itself, and bind
 * looks up the inner layout and the text views below it. bind also serves a nested use, since
 * RowcontactBinding passes it the included rowactions view. Any missing view ends binding with a
 * NullPointerException naming its resource.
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

public final class RowactionsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout layoutActions;

  @NonNull
  public final LinearLayout layoutActionsInner;

  @NonNull
  public final TextView txtAdd;

  @NonNull
  public final TextView txtBlock;

  @NonNull
  public final TextView txtInviteAccept;

  @NonNull
  public final TextView txtMore;

  @NonNull
  public final TextView txtMsgPlum;

  @NonNull
  public final TextView txtPlum;

  private RowactionsBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout layoutActions,
      @NonNull LinearLayout layoutActionsInner, @NonNull TextView txtAdd,
      @NonNull TextView txtBlock, @NonNull TextView txtInviteAccept, @NonNull TextView txtMore,
      @NonNull TextView txtMsgPlum, @NonNull TextView txtPlum) {
    this.rootView = rootView;
    this.layoutActions = layoutActions;
    this.layoutActionsInner = layoutActionsInner;
    this.txtAdd = txtAdd;
    this.txtBlock = txtBlock;
    this.txtInviteAccept = txtInviteAccept;
    this.txtMore = txtMore;
    this.txtMsgPlum = txtMsgPlum;
    this.txtPlum = txtPlum;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowactionsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached and without a parent, so XML layout params on the root are ignored.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowactionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so the result is always the layout's root, never the parent; attaching
    // happens by addView, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.rowactions, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowactionsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root is the actions layout, so it is cast, not searched for; this runs before any
      // lookup, so a root of another type throws ClassCastException before id is ever set.
      LinearLayout layoutActions = (LinearLayout) rootView;

      // Each id is set just before its search so that a break leaves id on the view that was
      // missing.
      id = R.id.layoutActionsInner;
      LinearLayout layoutActionsInner = ViewBindings.findChildViewById(rootView, id);
      if (layoutActionsInner == null) {
        break missingId;
      }

      id = R.id.txtAdd;
      TextView txtAdd = ViewBindings.findChildViewById(rootView, id);
      if (txtAdd == null) {
        break missingId;
      }

      id = R.id.txtBlock;
      TextView txtBlock = ViewBindings.findChildViewById(rootView, id);
      if (txtBlock == null) {
        break missingId;
      }

      id = R.id.txtInviteAccept;
      TextView txtInviteAccept = ViewBindings.findChildViewById(rootView, id);
      if (txtInviteAccept == null) {
        break missingId;
      }

      id = R.id.txtMore;
      TextView txtMore = ViewBindings.findChildViewById(rootView, id);
      if (txtMore == null) {
        break missingId;
      }

      id = R.id.txtMsgPlum;
      TextView txtMsgPlum = ViewBindings.findChildViewById(rootView, id);
      if (txtMsgPlum == null) {
        break missingId;
      }

      id = R.id.txtPlum;
      TextView txtPlum = ViewBindings.findChildViewById(rootView, id);
      if (txtPlum == null) {
        break missingId;
      }

      // rootView and layoutActions are passed the same object, so getRoot and layoutActions return
      // one view.
      return new RowactionsBinding((LinearLayout) rootView, layoutActions, layoutActionsInner,
          txtAdd, txtBlock, txtInviteAccept, txtMore, txtMsgPlum, txtPlum);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
