/*
 * Binds the message-actions layout: a RelativeLayout root containing a LinearLayout, a CardView
 * and three Buttons with the IDs btnCopy, btnDelete and btnShare. bind looks up the five children
 * by ID in a fixed order and stops at the first one that is absent, throwing with that ID's
 * resource name. The root is exposed twice, through getRoot and through the messageActions field.
 */
package com.welvanex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvanex.android.R;

public final class MessageActionsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout actions;

  @NonNull
  public final CardView actionsCard;

  @NonNull
  public final Button btnCopy;

  @NonNull
  public final Button btnDelete;

  @NonNull
  public final Button btnShare;

  /**
   * This is the same view object as rootView; bind sets it by casting the root rather than by an
   * ID lookup.
   */
  @NonNull
  public final RelativeLayout messageActions;

  private MessageActionsBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout actions,
      @NonNull CardView actionsCard, @NonNull Button btnCopy, @NonNull Button btnDelete,
      @NonNull Button btnShare, @NonNull RelativeLayout messageActions) {
    this.rootView = rootView;
    this.actions = actions;
    this.actionsCard = actionsCard;
    this.btnCopy = btnCopy;
    this.btnDelete = btnDelete;
    this.btnShare = btnShare;
    this.messageActions = messageActions;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MessageActionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MessageActionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.message_actions, parent, false);
    // If attachToParent is true and parent is null, addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MessageActionsBinding bind(@NonNull View rootView) {
    // Look up each required child in turn; the first missing one is reported by its ID.
    int id;
    // Lookups run in the order actions, actionsCard, btnCopy, btnDelete, btnShare. If both btnCopy
    // and btnShare are absent, only btnCopy is reported, because the block exits at the first
    // null.
    missingId: {
      id = R.id.actions;
      LinearLayout actions = ViewBindings.findChildViewById(rootView, id);
      if (actions == null) {
        break missingId;
      }

      id = R.id.actionsCard;
      // The lookup's result type comes from the assignment target. A view with the ID actionsCard
      // that is not a CardView therefore throws ClassCastException here instead of being reported
      // as missing.
      CardView actionsCard = ViewBindings.findChildViewById(rootView, id);
      if (actionsCard == null) {
        break missingId;
      }

      id = R.id.btnCopy;
      Button btnCopy = ViewBindings.findChildViewById(rootView, id);
      if (btnCopy == null) {
        break missingId;
      }

      id = R.id.btnDelete;
      Button btnDelete = ViewBindings.findChildViewById(rootView, id);
      if (btnDelete == null) {
        break missingId;
      }

      id = R.id.btnShare;
      Button btnShare = ViewBindings.findChildViewById(rootView, id);
      if (btnShare == null) {
        break missingId;
      }

      // messageActions needs no null check because it is rootView, which the lookups above have
      // already used.
      RelativeLayout messageActions = (RelativeLayout) rootView;

      return new MessageActionsBinding((RelativeLayout) rootView, actions, actionsCard, btnCopy,
          btnDelete, btnShare, messageActions);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
