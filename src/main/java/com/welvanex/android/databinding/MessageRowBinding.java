/*
 * Binds one message row: a RelativeLayout root with twenty-two child views found by ID, plus the
 * root itself exposed again as relativeMessageView. bind walks the IDs in the order the fields are
 * declared and stops at the first absent child, throwing a NullPointerException that names it.
 * Otherwise it hands every view to the private constructor. Both inflate methods create the row
 * from the message_row layout and end in bind, so a row from either path carries the same
 * guarantee that every field is set.
 */
package com.welvanex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvanex.android.R;
import com.welvanex.android.presentation.support.ProgressWheel;

public final class MessageRowBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final FrameLayout containerDownload;

  @NonNull
  public final FrameLayout frameMessageBlock;

  @NonNull
  public final ImageView imageAttachment;

  @NonNull
  public final ProgressBar imageAttachmentProgress;

  @NonNull
  public final ImageButton imageDownload;

  @NonNull
  public final ImageView imagePlay;

  @NonNull
  public final ImageButton imageResend;

  @NonNull
  public final LinearLayout linearMessageBlock;

  @NonNull
  public final LinearLayout linearMsgMetaData;

  @NonNull
  public final LinearLayout linearMsgMetaDataImage;

  /**
   * progressWheel is typed as the app's own ProgressWheel class rather than a platform widget. The
   * view with this ID in the layout must be that class or a subclass, or the assignment in bind
   * throws ClassCastException.
   */
  @NonNull
  public final ProgressWheel progressWheel;

  /**
   * relativeContainer is a child found through the relative_container ID, while
   * relativeMessageView below is the root itself.
   */
  @NonNull
  public final RelativeLayout relativeContainer;

  /**
   * This is the same object as rootView; it is assigned by a cast in bind, not found by ID.
   */
  @NonNull
  public final RelativeLayout relativeMessageView;

  @NonNull
  public final TextView textNewIndicator;

  @NonNull
  public final TextView txtDocName;

  @NonNull
  public final TextView txtMessageStatus;

  @NonNull
  public final TextView txtMessageText;

  @NonNull
  public final TextView txtMessageTime;

  @NonNull
  public final TextView txtMessageTimeImage;

  @NonNull
  public final TextView txtPeerName;

  @NonNull
  public final TextView txtPeerNameImage;

  @NonNull
  public final TextView videoSize;

  /**
   * Every argument has already been checked as non-null by bind, and the argument order must match
   * the call at the end of bind. Many parameters share a type (nine TextViews, three FrameLayouts,
   * three LinearLayouts), so a swapped pair would still compile and silently put the wrong view in
   * a field.
   */
  private MessageRowBinding(@NonNull RelativeLayout rootView, @NonNull FrameLayout container,
      @NonNull FrameLayout containerDownload, @NonNull FrameLayout frameMessageBlock,
      @NonNull ImageView imageAttachment, @NonNull ProgressBar imageAttachmentProgress,
      @NonNull ImageButton imageDownload, @NonNull ImageView imagePlay,
      @NonNull ImageButton imageResend, @NonNull LinearLayout linearMessageBlock,
      @NonNull LinearLayout linearMsgMetaData, @NonNull LinearLayout linearMsgMetaDataImage,
      @NonNull ProgressWheel progressWheel, @NonNull RelativeLayout relativeContainer,
      @NonNull RelativeLayout relativeMessageView, @NonNull TextView textNewIndicator,
      @NonNull TextView txtDocName, @NonNull TextView txtMessageStatus,
      @NonNull TextView txtMessageText, @NonNull TextView txtMessageTime,
      @NonNull TextView txtMessageTimeImage, @NonNull TextView txtPeerName,
      @NonNull TextView txtPeerNameImage, @NonNull TextView videoSize) {
    this.rootView = rootView;
    this.container = container;
    this.containerDownload = containerDownload;
    this.frameMessageBlock = frameMessageBlock;
    this.imageAttachment = imageAttachment;
    this.imageAttachmentProgress = imageAttachmentProgress;
    this.imageDownload = imageDownload;
    this.imagePlay = imagePlay;
    this.imageResend = imageResend;
    this.linearMessageBlock = linearMessageBlock;
    this.linearMsgMetaData = linearMsgMetaData;
    this.linearMsgMetaDataImage = linearMsgMetaDataImage;
    this.progressWheel = progressWheel;
    this.relativeContainer = relativeContainer;
    this.relativeMessageView = relativeMessageView;
    this.textNewIndicator = textNewIndicator;
    this.txtDocName = txtDocName;
    this.txtMessageStatus = txtMessageStatus;
    this.txtMessageText = txtMessageText;
    this.txtMessageTime = txtMessageTime;
    this.txtMessageTimeImage = txtMessageTimeImage;
    this.txtPeerName = txtPeerName;
    this.txtPeerNameImage = txtPeerNameImage;
    this.videoSize = videoSize;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MessageRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MessageRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.message_row, parent, false);
    // If attachToParent is true and parent is null, addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MessageRowBinding bind(@NonNull View rootView) {
    // Look up each required child in turn; the first missing one is reported by its ID.
    int id;
    // A missing view ends the block with id still holding that view's ID. For example, if every
    // view up to imageResend exists but linearMessageBlock does not, the message names
    // linearMessageBlock, and none of the later IDs are checked.
    missingId: {
      id = R.id.container;
      // findChildViewById returns a generic type inferred from the assignment, so a view with this
      // ID of the wrong class throws ClassCastException instead of being reported as missing.
      FrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.containerDownload;
      FrameLayout containerDownload = ViewBindings.findChildViewById(rootView, id);
      if (containerDownload == null) {
        break missingId;
      }

      id = R.id.frameMessageBlock;
      FrameLayout frameMessageBlock = ViewBindings.findChildViewById(rootView, id);
      if (frameMessageBlock == null) {
        break missingId;
      }

      id = R.id.imageAttachment;
      ImageView imageAttachment = ViewBindings.findChildViewById(rootView, id);
      if (imageAttachment == null) {
        break missingId;
      }

      id = R.id.imageAttachmentProgress;
      ProgressBar imageAttachmentProgress = ViewBindings.findChildViewById(rootView, id);
      if (imageAttachmentProgress == null) {
        break missingId;
      }

      id = R.id.imageDownload;
      ImageButton imageDownload = ViewBindings.findChildViewById(rootView, id);
      if (imageDownload == null) {
        break missingId;
      }

      id = R.id.imagePlay;
      ImageView imagePlay = ViewBindings.findChildViewById(rootView, id);
      if (imagePlay == null) {
        break missingId;
      }

      id = R.id.imageResend;
      ImageButton imageResend = ViewBindings.findChildViewById(rootView, id);
      if (imageResend == null) {
        break missingId;
      }

      id = R.id.linearMessageBlock;
      LinearLayout linearMessageBlock = ViewBindings.findChildViewById(rootView, id);
      if (linearMessageBlock == null) {
        break missingId;
      }

      id = R.id.linearMsgMetaData;
      LinearLayout linearMsgMetaData = ViewBindings.findChildViewById(rootView, id);
      if (linearMsgMetaData == null) {
        break missingId;
      }

      id = R.id.linearMsgMetaDataImage;
      LinearLayout linearMsgMetaDataImage = ViewBindings.findChildViewById(rootView, id);
      if (linearMsgMetaDataImage == null) {
        break missingId;
      }

      id = R.id.progressWheel;
      ProgressWheel progressWheel = ViewBindings.findChildViewById(rootView, id);
      if (progressWheel == null) {
        break missingId;
      }

      // The lookup uses the layout's relative_container ID, whose spelling differs from the field
      // name relativeContainer.
      id = R.id.relative_container;
      RelativeLayout relativeContainer = ViewBindings.findChildViewById(rootView, id);
      if (relativeContainer == null) {
        break missingId;
      }

      // The root needs no lookup, so this cast sits between two lookups without a null check. It
      // throws ClassCastException if the root is not a RelativeLayout.
      RelativeLayout relativeMessageView = (RelativeLayout) rootView;

      id = R.id.textNewIndicator;
      TextView textNewIndicator = ViewBindings.findChildViewById(rootView, id);
      if (textNewIndicator == null) {
        break missingId;
      }

      id = R.id.txtDocName;
      TextView txtDocName = ViewBindings.findChildViewById(rootView, id);
      if (txtDocName == null) {
        break missingId;
      }

      id = R.id.txtMessageStatus;
      TextView txtMessageStatus = ViewBindings.findChildViewById(rootView, id);
      if (txtMessageStatus == null) {
        break missingId;
      }

      id = R.id.txtMessageText;
      TextView txtMessageText = ViewBindings.findChildViewById(rootView, id);
      if (txtMessageText == null) {
        break missingId;
      }

      id = R.id.txtMessageTime;
      TextView txtMessageTime = ViewBindings.findChildViewById(rootView, id);
      if (txtMessageTime == null) {
        break missingId;
      }

      id = R.id.txtMessageTimeImage;
      TextView txtMessageTimeImage = ViewBindings.findChildViewById(rootView, id);
      if (txtMessageTimeImage == null) {
        break missingId;
      }

      id = R.id.txtPeerName;
      TextView txtPeerName = ViewBindings.findChildViewById(rootView, id);
      if (txtPeerName == null) {
        break missingId;
      }

      id = R.id.txtPeerNameImage;
      TextView txtPeerNameImage = ViewBindings.findChildViewById(rootView, id);
      if (txtPeerNameImage == null) {
        break missingId;
      }

      id = R.id.videoSize;
      TextView videoSize = ViewBindings.findChildViewById(rootView, id);
      if (videoSize == null) {
        break missingId;
      }

      // The first argument and relativeMessageView are the same view, so getRoot() and the
      // relativeMessageView field always refer to one object.
      return new MessageRowBinding((RelativeLayout) rootView, container, containerDownload,
          frameMessageBlock, imageAttachment, imageAttachmentProgress, imageDownload, imagePlay,
          imageResend, linearMessageBlock, linearMsgMetaData, linearMsgMetaDataImage, progressWheel,
          relativeContainer, relativeMessageView, textNewIndicator, txtDocName, txtMessageStatus,
          txtMessageText, txtMessageTime, txtMessageTimeImage, txtPeerName, txtPeerNameImage,
          videoSize);
    }
    // getResourceName turns the numeric ID into its full resource name, with package, type and
    // entry, which is what the exception message shows.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
