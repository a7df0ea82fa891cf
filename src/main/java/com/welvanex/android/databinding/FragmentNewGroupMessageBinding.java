/*
 * Binds the views of the new group message layout: recipient entry, a broadcast toggle, attachment
 * and template buttons, a conversation list, a message body field, a send button and a progress
 * bar. inflate builds the view tree and hands its root to bind. bind looks up all twenty-four
 * required children by id in a fixed order and stores each in a final public field. If any of them
 * is absent, bind throws a NullPointerException naming the first missing id, so a returned binding
 * never holds a null view.
 */
package com.welvanex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvanex.android.R;
import com.welvanex.android.presentation.support.ContactCompletionView;
import com.welvanex.android.presentation.support.EditTextBackEvent;
import com.welvanex.android.presentation.support.MessageRecipientView;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public final class FragmentNewGroupMessageBinding implements ViewBinding {
  /**
   * Private and exposed only through getRoot. Unlike the child fields it is not looked up: it is
   * the view passed to bind, cast to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Its capitalised name matches the layout id R.id.BroadcastLabel that bind looks up.
   */
  @NonNull
  public final TextView BroadcastLabel;

  /**
   * Typed as the app's ContactCompletionView. The layout element with this id must be that class
   * or a subclass, or the assignment in bind fails its cast.
   */
  @NonNull
  public final ContactCompletionView autoCompleteRecipients;

  @NonNull
  public final SwitchCompat broadcastSwitch;

  @NonNull
  public final ImageButton buttonAddConversationRecipients;

  @NonNull
  public final ImageButton buttonAttachmentAudio;

  @NonNull
  public final ImageButton buttonAttachmentFile;

  @NonNull
  public final ImageButton buttonAttachmentLocation;

  @NonNull
  public final ImageButton buttonAttachmentPhoto;

  @NonNull
  public final ImageButton buttonAttachmentVideo;

  @NonNull
  public final ImageButton buttonChangeGroupName;

  @NonNull
  public final Button buttonSend;

  @NonNull
  public final ImageButton buttonShowAttachment;

  @NonNull
  public final ImageButton buttonTextTemplate;

  @NonNull
  public final TextView futuredisabled;

  @NonNull
  public final LinearLayout linearAttachmentButtons;

  @NonNull
  public final LinearLayout linearAttachments;

  @NonNull
  public final LinearLayout linearConversation;

  @NonNull
  public final LinearLayout linearMessageBody;

  @NonNull
  public final LinearLayout linearMessageRecipients;

  /**
   * This type comes from the stickylistheaders library. As with the other typed fields, the layout
   * must declare this view type under this id.
   */
  @NonNull
  public final StickyListHeadersListView listConversation;

  @NonNull
  public final MessageRecipientView messageRecipientView;

  @NonNull
  public final ProgressBar sendMessageProgressBar;

  @NonNull
  public final LinearLayout toggleBroadcastLayout;

  /**
   * Held as the app's EditTextBackEvent rather than a plain EditText, so callers can use that
   * class's members without casting.
   */
  @NonNull
  public final EditTextBackEvent txtMessageBody;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null.
   * The parameter order must match the call at the end of bind exactly. Many parameters share the
   * ImageButton type, so a swap would still compile and bind the wrong views.
   */
  private FragmentNewGroupMessageBinding(@NonNull LinearLayout rootView,
      @NonNull TextView BroadcastLabel, @NonNull ContactCompletionView autoCompleteRecipients,
      @NonNull SwitchCompat broadcastSwitch, @NonNull ImageButton buttonAddConversationRecipients,
      @NonNull ImageButton buttonAttachmentAudio, @NonNull ImageButton buttonAttachmentFile,
      @NonNull ImageButton buttonAttachmentLocation, @NonNull ImageButton buttonAttachmentPhoto,
      @NonNull ImageButton buttonAttachmentVideo, @NonNull ImageButton buttonChangeGroupName,
      @NonNull Button buttonSend, @NonNull ImageButton buttonShowAttachment,
      @NonNull ImageButton buttonTextTemplate, @NonNull TextView futuredisabled,
      @NonNull LinearLayout linearAttachmentButtons, @NonNull LinearLayout linearAttachments,
      @NonNull LinearLayout linearConversation, @NonNull LinearLayout linearMessageBody,
      @NonNull LinearLayout linearMessageRecipients,
      @NonNull StickyListHeadersListView listConversation,
      @NonNull MessageRecipientView messageRecipientView,
      @NonNull ProgressBar sendMessageProgressBar, @NonNull LinearLayout toggleBroadcastLayout,
      @NonNull EditTextBackEvent txtMessageBody) {
    this.rootView = rootView;
    this.BroadcastLabel = BroadcastLabel;
    this.autoCompleteRecipients = autoCompleteRecipients;
    this.broadcastSwitch = broadcastSwitch;
    this.buttonAddConversationRecipients = buttonAddConversationRecipients;
    this.buttonAttachmentAudio = buttonAttachmentAudio;
    this.buttonAttachmentFile = buttonAttachmentFile;
    this.buttonAttachmentLocation = buttonAttachmentLocation;
    this.buttonAttachmentPhoto = buttonAttachmentPhoto;
    this.buttonAttachmentVideo = buttonAttachmentVideo;
    this.buttonChangeGroupName = buttonChangeGroupName;
    this.buttonSend = buttonSend;
    this.buttonShowAttachment = buttonShowAttachment;
    this.buttonTextTemplate = buttonTextTemplate;
    this.futuredisabled = futuredisabled;
    this.linearAttachmentButtons = linearAttachmentButtons;
    this.linearAttachments = linearAttachments;
    this.linearConversation = linearConversation;
    this.linearMessageBody = linearMessageBody;
    this.linearMessageRecipients = linearMessageRecipients;
    this.listConversation = listConversation;
    this.messageRecipientView = messageRecipientView;
    this.sendMessageProgressBar = sendMessageProgressBar;
    this.toggleBroadcastLayout = toggleBroadcastLayout;
    this.txtMessageBody = txtMessageBody;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment, so the root's XML layout params are not resolved
   * against a container.
   */
  @NonNull
  public static FragmentNewGroupMessageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNewGroupMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates detached, then adds the root itself when asked. Inflating with attach set
    // would return the parent instead of the layout root, and bind needs the root. attachToParent
    // true with a null parent throws at addView.
    View root = inflater.inflate(R.layout.fragment_new_group_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNewGroupMessageBinding bind(@NonNull View rootView) {
    int id;
    // Labelled block: each step stores the id it is about to look up before the lookup, so when a
    // null result breaks out, id still names the missing view. A pass where every view is found
    // returns from inside the block and never reaches the code below it.
    missingId: {
      id = R.id.BroadcastLabel;
      TextView BroadcastLabel = ViewBindings.findChildViewById(rootView, id);
      if (BroadcastLabel == null) {
        break missingId;
      }

      id = R.id.autoCompleteRecipients;
      // The result is assigned to the declared type. A view with this id but another class throws
      // ClassCastException here, not the missing-view error.
      ContactCompletionView autoCompleteRecipients = ViewBindings.findChildViewById(rootView, id);
      if (autoCompleteRecipients == null) {
        break missingId;
      }

      id = R.id.broadcastSwitch;
      SwitchCompat broadcastSwitch = ViewBindings.findChildViewById(rootView, id);
      if (broadcastSwitch == null) {
        break missingId;
      }

      id = R.id.buttonAddConversationRecipients;
      ImageButton buttonAddConversationRecipients = ViewBindings.findChildViewById(rootView, id);
      if (buttonAddConversationRecipients == null) {
        break missingId;
      }

      id = R.id.buttonAttachmentAudio;
      ImageButton buttonAttachmentAudio = ViewBindings.findChildViewById(rootView, id);
      if (buttonAttachmentAudio == null) {
        break missingId;
      }

      id = R.id.buttonAttachmentFile;
      ImageButton buttonAttachmentFile = ViewBindings.findChildViewById(rootView, id);
      if (buttonAttachmentFile == null) {
        break missingId;
      }

      id = R.id.buttonAttachmentLocation;
      ImageButton buttonAttachmentLocation = ViewBindings.findChildViewById(rootView, id);
      if (buttonAttachmentLocation == null) {
        break missingId;
      }

      id = R.id.buttonAttachmentPhoto;
      ImageButton buttonAttachmentPhoto = ViewBindings.findChildViewById(rootView, id);
      if (buttonAttachmentPhoto == null) {
        break missingId;
      }

      id = R.id.buttonAttachmentVideo;
      ImageButton buttonAttachmentVideo = ViewBindings.findChildViewById(rootView, id);
      if (buttonAttachmentVideo == null) {
        break missingId;
      }

      id = R.id.buttonChangeGroupName;
      ImageButton buttonChangeGroupName = ViewBindings.findChildViewById(rootView, id);
      if (buttonChangeGroupName == null) {
        break missingId;
      }

      id = R.id.buttonSend;
      // buttonSend is a plain Button while the other buttons are ImageButtons. Changing its type
      // in the layout must be matched here and in the field.
      Button buttonSend = ViewBindings.findChildViewById(rootView, id);
      if (buttonSend == null) {
        break missingId;
      }

      id = R.id.buttonShowAttachment;
      ImageButton buttonShowAttachment = ViewBindings.findChildViewById(rootView, id);
      if (buttonShowAttachment == null) {
        break missingId;
      }

      id = R.id.buttonTextTemplate;
      ImageButton buttonTextTemplate = ViewBindings.findChildViewById(rootView, id);
      if (buttonTextTemplate == null) {
        break missingId;
      }

      id = R.id.futuredisabled;
      TextView futuredisabled = ViewBindings.findChildViewById(rootView, id);
      if (futuredisabled == null) {
        break missingId;
      }

      id = R.id.linearAttachmentButtons;
      LinearLayout linearAttachmentButtons = ViewBindings.findChildViewById(rootView, id);
      if (linearAttachmentButtons == null) {
        break missingId;
      }

      id = R.id.linearAttachments;
      LinearLayout linearAttachments = ViewBindings.findChildViewById(rootView, id);
      if (linearAttachments == null) {
        break missingId;
      }

      id = R.id.linearConversation;
      LinearLayout linearConversation = ViewBindings.findChildViewById(rootView, id);
      if (linearConversation == null) {
        break missingId;
      }

      id = R.id.linearMessageBody;
      LinearLayout linearMessageBody = ViewBindings.findChildViewById(rootView, id);
      if (linearMessageBody == null) {
        break missingId;
      }

      id = R.id.linearMessageRecipients;
      LinearLayout linearMessageRecipients = ViewBindings.findChildViewById(rootView, id);
      if (linearMessageRecipients == null) {
        break missingId;
      }

      id = R.id.listConversation;
      StickyListHeadersListView listConversation = ViewBindings.findChildViewById(rootView, id);
      if (listConversation == null) {
        break missingId;
      }

      id = R.id.messageRecipientView;
      MessageRecipientView messageRecipientView = ViewBindings.findChildViewById(rootView, id);
      if (messageRecipientView == null) {
        break missingId;
      }

      id = R.id.sendMessageProgressBar;
      ProgressBar sendMessageProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (sendMessageProgressBar == null) {
        break missingId;
      }

      id = R.id.toggleBroadcastLayout;
      LinearLayout toggleBroadcastLayout = ViewBindings.findChildViewById(rootView, id);
      if (toggleBroadcastLayout == null) {
        break missingId;
      }

      id = R.id.txtMessageBody;
      EditTextBackEvent txtMessageBody = ViewBindings.findChildViewById(rootView, id);
      if (txtMessageBody == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order. The root is cast only here, so a root
      // that is not a LinearLayout fails only after every child has been found.
      return new FragmentNewGroupMessageBinding((LinearLayout) rootView, BroadcastLabel,
          autoCompleteRecipients, broadcastSwitch, buttonAddConversationRecipients,
          buttonAttachmentAudio, buttonAttachmentFile, buttonAttachmentLocation,
          buttonAttachmentPhoto, buttonAttachmentVideo, buttonChangeGroupName, buttonSend,
          buttonShowAttachment, buttonTextTemplate, futuredisabled, linearAttachmentButtons,
          linearAttachments, linearConversation, linearMessageBody, linearMessageRecipients,
          listConversation, messageRecipientView, sendMessageProgressBar, toggleBroadcastLayout,
          txtMessageBody);
    }
    // Reached only through a break. getResourceName turns the stored numeric id into the
    // resource's name; for example, a missing send button gives a message ending in id/buttonSend.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
