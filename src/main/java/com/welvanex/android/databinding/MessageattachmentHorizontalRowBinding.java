/*
 * Binds one horizontal attachment row: a FrameLayout root with three ImageViews, a ProgressBar and
 * a TextView, found through the IDs imageDelete, imageThumbnail, playImage, progressUpload and
 * txtDocName. Each inflate method inflates the messageattachment_horizontal_row layout and passes
 * its root to bind. bind either returns a binding with all five views or throws, naming the first
 * absent one.
 */
package com.welvanex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvanex.android.R;

public final class MessageattachmentHorizontalRowBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView imageDelete;

  @NonNull
  public final ImageView imageThumbnail;

  @NonNull
  public final ImageView playImage;

  @NonNull
  public final ProgressBar progressUpload;

  @NonNull
  public final TextView txtDocName;

  private MessageattachmentHorizontalRowBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView imageDelete, @NonNull ImageView imageThumbnail,
      @NonNull ImageView playImage, @NonNull ProgressBar progressUpload,
      @NonNull TextView txtDocName) {
    this.rootView = rootView;
    this.imageDelete = imageDelete;
    this.imageThumbnail = imageThumbnail;
    this.playImage = playImage;
    this.progressUpload = progressUpload;
    this.txtDocName = txtDocName;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MessageattachmentHorizontalRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MessageattachmentHorizontalRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout parameters only; attaching is left to the check below, so bind
    // receives the inflated root rather than the parent.
    View root = inflater.inflate(R.layout.messageattachment_horizontal_row, parent, false);
    // If attachToParent is true and parent is null, addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MessageattachmentHorizontalRowBinding bind(@NonNull View rootView) {
    // Look up each required child in turn; the first missing one is reported by its ID.
    int id;
    // Lookups run in the order imageDelete, imageThumbnail, playImage, progressUpload, txtDocName.
    // If imageThumbnail and txtDocName are both absent, only imageThumbnail is reported.
    missingId: {
      id = R.id.imageDelete;
      ImageView imageDelete = ViewBindings.findChildViewById(rootView, id);
      if (imageDelete == null) {
        break missingId;
      }

      id = R.id.imageThumbnail;
      ImageView imageThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (imageThumbnail == null) {
        break missingId;
      }

      id = R.id.playImage;
      // The three ImageView lookups share one type, so swapping IDs between them would still
      // compile and bind the wrong view to a field.
      ImageView playImage = ViewBindings.findChildViewById(rootView, id);
      if (playImage == null) {
        break missingId;
      }

      id = R.id.progressUpload;
      ProgressBar progressUpload = ViewBindings.findChildViewById(rootView, id);
      if (progressUpload == null) {
        break missingId;
      }

      id = R.id.txtDocName;
      TextView txtDocName = ViewBindings.findChildViewById(rootView, id);
      if (txtDocName == null) {
        break missingId;
      }

      // The root cast throws ClassCastException when the layout's top view is not a FrameLayout.
      return new MessageattachmentHorizontalRowBinding((FrameLayout) rootView, imageDelete,
          imageThumbnail, playImage, progressUpload, txtDocName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
