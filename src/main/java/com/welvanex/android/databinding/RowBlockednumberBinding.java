/*
 * Holds typed references to the nine views of a blocked-number row, whose root is a FrameLayout.
 * inflate creates the row and hands it to bind. bind finds each child by id in declaration order
 * and throws NullPointerException with the resource name of the first missing one. On success
 * every field is non-null.
 */
package com.welvanex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvanex.android.R;

public final class RowBlockednumberBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView deleteIcon;

  @NonNull
  public final RelativeLayout iconBack;

  @NonNull
  public final RelativeLayout iconContainer;

  @NonNull
  public final RelativeLayout iconFront;

  @NonNull
  public final TextView number;

  @NonNull
  public final LinearLayout numberContainer;

  @NonNull
  public final RelativeLayout numberRow;

  @NonNull
  public final RelativeLayout viewBackground;

  @NonNull
  public final ImageView viewCircle;

  private RowBlockednumberBinding(@NonNull FrameLayout rootView, @NonNull ImageView deleteIcon,
      @NonNull RelativeLayout iconBack, @NonNull RelativeLayout iconContainer,
      @NonNull RelativeLayout iconFront, @NonNull TextView number,
      @NonNull LinearLayout numberContainer, @NonNull RelativeLayout numberRow,
      @NonNull RelativeLayout viewBackground, @NonNull ImageView viewCircle) {
    this.rootView = rootView;
    this.deleteIcon = deleteIcon;
    this.iconBack = iconBack;
    this.iconContainer = iconContainer;
    this.iconFront = iconFront;
    this.number = number;
    this.numberContainer = numberContainer;
    this.numberRow = numberRow;
    this.viewBackground = viewBackground;
    this.viewCircle = viewCircle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowBlockednumberBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowBlockednumberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The row is inflated unattached, so a null parent is allowed; only a true attachToParent
    // requires a parent, which then receives the row through addView.
    View root = inflater.inflate(R.layout.row_blockednumber, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowBlockednumberBinding bind(@NonNull View rootView) {
    int id;
    // Each assignment to id happens before its lookup, so a break leaves id on the view that was
    // not found.
    missingId: {
      id = R.id.delete_icon;
      ImageView deleteIcon = ViewBindings.findChildViewById(rootView, id);
      if (deleteIcon == null) {
        break missingId;
      }

      // iconBack, iconContainer and iconFront are all RelativeLayouts. The declared type in each
      // lookup sets the type returned, so a view of another class under one of these ids throws
      // ClassCastException.
      id = R.id.icon_back;
      RelativeLayout iconBack = ViewBindings.findChildViewById(rootView, id);
      if (iconBack == null) {
        break missingId;
      }

      id = R.id.icon_container;
      RelativeLayout iconContainer = ViewBindings.findChildViewById(rootView, id);
      if (iconContainer == null) {
        break missingId;
      }

      id = R.id.icon_front;
      RelativeLayout iconFront = ViewBindings.findChildViewById(rootView, id);
      if (iconFront == null) {
        break missingId;
      }

      // Field names mix conventions: number and numberRow match their ids directly, while
      // number_container maps to numberContainer.
      id = R.id.number;
      TextView number = ViewBindings.findChildViewById(rootView, id);
      if (number == null) {
        break missingId;
      }

      id = R.id.number_container;
      LinearLayout numberContainer = ViewBindings.findChildViewById(rootView, id);
      if (numberContainer == null) {
        break missingId;
      }

      id = R.id.numberRow;
      RelativeLayout numberRow = ViewBindings.findChildViewById(rootView, id);
      if (numberRow == null) {
        break missingId;
      }

      id = R.id.view_background;
      RelativeLayout viewBackground = ViewBindings.findChildViewById(rootView, id);
      if (viewBackground == null) {
        break missingId;
      }

      // viewCircle is checked last, so it is reported only when the eight views before it are
      // present.
      id = R.id.viewCircle;
      ImageView viewCircle = ViewBindings.findChildViewById(rootView, id);
      if (viewCircle == null) {
        break missingId;
      }

      // The FrameLayout cast of the root is the last step that can fail; it throws
      // ClassCastException for any other root type.
      return new RowBlockednumberBinding((FrameLayout) rootView, deleteIcon, iconBack, iconContainer,
          iconFront, number, numberContainer, numberRow, viewBackground, viewCircle);
    }
    // Example: a layout lacking R.id.delete_icon stops at the first check, and the message names
    // delete_icon with its package and type.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
