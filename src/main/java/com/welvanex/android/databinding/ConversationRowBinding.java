/*
 * Binds the conversation_row layout, whose ConstraintLayout root holds three ImageViews, three
 * LinearLayouts and five TextViews. inflate builds the tree and passes it to bind. bind resolves
 * eleven child ids in field order and returns a binding only when every one is found; otherwise it
 * throws, naming the first missing id. The layout field is not looked up: it is the root view
 * itself, so layout and getRoot() return the same object.
 */
package com.welvanex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvanex.android.R;

public final class ConversationRowBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imgDelete;

  @NonNull
  public final ImageView imgMessageAttachmentIndicator;

  @NonNull
  public final ImageView imgNewMessageIndicator;

  /**
   * Same object as rootView; bind assigns it from the root rather than from a child lookup.
   */
  @NonNull
  public final ConstraintLayout layout;

  @NonNull
  public final LinearLayout linearConversationInfo;

  @NonNull
  public final LinearLayout linearDateInfo;

  @NonNull
  public final LinearLayout linearNewMessageIndicator;

  @NonNull
  public final TextView txtDate;

  @NonNull
  public final TextView txtLastMessagePeer;

  @NonNull
  public final TextView txtLastMessageText;

  @NonNull
  public final TextView txtNewMessageCount;

  @NonNull
  public final TextView txtRecipient;

  /**
   * Called only from bind after every lookup has succeeded, so no field is ever null.
   */
  private ConversationRowBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView imgDelete,
      @NonNull ImageView imgMessageAttachmentIndicator, @NonNull ImageView imgNewMessageIndicator,
      @NonNull ConstraintLayout layout, @NonNull LinearLayout linearConversationInfo,
      @NonNull LinearLayout linearDateInfo, @NonNull LinearLayout linearNewMessageIndicator,
      @NonNull TextView txtDate, @NonNull TextView txtLastMessagePeer,
      @NonNull TextView txtLastMessageText, @NonNull TextView txtNewMessageCount,
      @NonNull TextView txtRecipient) {
    this.rootView = rootView;
    this.imgDelete = imgDelete;
    this.imgMessageAttachmentIndicator = imgMessageAttachmentIndicator;
    this.imgNewMessageIndicator = imgNewMessageIndicator;
    this.layout = layout;
    this.linearConversationInfo = linearConversationInfo;
    this.linearDateInfo = linearDateInfo;
    this.linearNewMessageIndicator = linearNewMessageIndicator;
    this.txtDate = txtDate;
    this.txtLastMessagePeer = txtLastMessagePeer;
    this.txtLastMessageText = txtLastMessageText;
    this.txtNewMessageCount = txtNewMessageCount;
    this.txtRecipient = txtRecipient;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent the inflater has nothing to build layout params from, so the root's layout
   * attributes from the XML are dropped.
   */
  @NonNull
  public static ConversationRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ConversationRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so that a non-null parent only supplies layout params; the row
    // is added by hand below when requested, which requires parent to be non-null.
    View root = inflater.inflate(R.layout.conversation_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConversationRowBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the lookup in progress; on a null result the break leaves id naming that view, and
    // the code after the block turns it into a message. Checks stop at the first miss, so if both
    // txtDate and txtRecipient are absent only txtDate is reported.
    missingId: {
      id = R.id.imgDelete;
      ImageView imgDelete = ViewBindings.findChildViewById(rootView, id);
      if (imgDelete == null) {
        break missingId;
      }

      id = R.id.imgMessageAttachmentIndicator;
      ImageView imgMessageAttachmentIndicator = ViewBindings.findChildViewById(rootView, id);
      if (imgMessageAttachmentIndicator == null) {
        break missingId;
      }

      id = R.id.imgNewMessageIndicator;
      ImageView imgNewMessageIndicator = ViewBindings.findChildViewById(rootView, id);
      if (imgNewMessageIndicator == null) {
        break missingId;
      }

      // The layout id sits on the root, and findChildViewById searches only below the root, so the
      // root is cast instead of looked up. A root that is not a ConstraintLayout throws
      // ClassCastException here, after the three ImageView lookups have passed.
      ConstraintLayout layout = (ConstraintLayout) rootView;

      id = R.id.linearConversationInfo;
      LinearLayout linearConversationInfo = ViewBindings.findChildViewById(rootView, id);
      if (linearConversationInfo == null) {
        break missingId;
      }

      id = R.id.linearDateInfo;
      LinearLayout linearDateInfo = ViewBindings.findChildViewById(rootView, id);
      if (linearDateInfo == null) {
        break missingId;
      }

      id = R.id.linearNewMessageIndicator;
      LinearLayout linearNewMessageIndicator = ViewBindings.findChildViewById(rootView, id);
      if (linearNewMessageIndicator == null) {
        break missingId;
      }

      id = R.id.txtDate;
      TextView txtDate = ViewBindings.findChildViewById(rootView, id);
      if (txtDate == null) {
        break missingId;
      }

      id = R.id.txtLastMessagePeer;
      TextView txtLastMessagePeer = ViewBindings.findChildViewById(rootView, id);
      if (txtLastMessagePeer == null) {
        break missingId;
      }

      id = R.id.txtLastMessageText;
      TextView txtLastMessageText = ViewBindings.findChildViewById(rootView, id);
      if (txtLastMessageText == null) {
        break missingId;
      }

      id = R.id.txtNewMessageCount;
      TextView txtNewMessageCount = ViewBindings.findChildViewById(rootView, id);
      if (txtNewMessageCount == null) {
        break missingId;
      }

      id = R.id.txtRecipient;
      TextView txtRecipient = ViewBindings.findChildViewById(rootView, id);
      if (txtRecipient == null) {
        break missingId;
      }

      return new ConversationRowBinding((ConstraintLayout) rootView, imgDelete,
          imgMessageAttachmentIndicator, imgNewMessageIndicator, layout, linearConversationInfo,
          linearDateInfo, linearNewMessageIndicator, txtDate, txtLastMessagePeer,
          txtLastMessageText, txtNewMessageCount, txtRecipient);
    }
    // getResourceName yields the full package:type/entry name, such as one ending in id/txtDate,
    // so the exception message points at the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
