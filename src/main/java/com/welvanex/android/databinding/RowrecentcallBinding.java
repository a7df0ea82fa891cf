/*
 * Wraps one inflated recent-call row and exposes its twelve child views as final fields, so
 * callers reach them without repeated lookups. Both inflate overloads build the view tree and hand
 * it to bind. bind looks up each child by id, wraps the row-actions child in its own binding, and
 * only then calls the private constructor. Instances therefore come only from bind, and every
 * child it looks up has been checked for null.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvanex.android.R;

public final class RowrecentcallBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imgDelete;

  @NonNull
  public final ImageView imgIcon;

  @NonNull
  public final LinearLayout linearCallInfo;

  @NonNull
  public final LinearLayout linearDate;

  @NonNull
  public final LinearLayout rDetails1;

  @NonNull
  public final LinearLayout rDetails2;

  /**
   * Holds a nested binding rather than a raw view, so the actions row's own children are reached
   * through this field.
   */
  @NonNull
  public final RowactionsBinding rowactions;

  @NonNull
  public final TextView txtCallDuration;

  @NonNull
  public final TextView txtCallName;

  @NonNull
  public final TextView txtCallNumber;

  @NonNull
  public final TextView txtCallTime;

  @NonNull
  public final TextView txtDate;

  private RowrecentcallBinding(@NonNull LinearLayout rootView, @NonNull ImageView imgDelete,
      @NonNull ImageView imgIcon, @NonNull LinearLayout linearCallInfo,
      @NonNull LinearLayout linearDate, @NonNull LinearLayout rDetails1,
      @NonNull LinearLayout rDetails2, @NonNull RowactionsBinding rowactions,
      @NonNull TextView txtCallDuration, @NonNull TextView txtCallName,
      @NonNull TextView txtCallNumber, @NonNull TextView txtCallTime, @NonNull TextView txtDate) {
    this.rootView = rootView;
    this.imgDelete = imgDelete;
    this.imgIcon = imgIcon;
    this.linearCallInfo = linearCallInfo;
    this.linearDate = linearDate;
    this.rDetails1 = rDetails1;
    this.rDetails2 = rDetails2;
    this.rowactions = rowactions;
    this.txtCallDuration = txtCallDuration;
    this.txtCallName = txtCallName;
    this.txtCallNumber = txtCallNumber;
    this.txtCallTime = txtCallTime;
    this.txtDate = txtDate;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the same object that bind received and cast to LinearLayout.
    return rootView;
  }

  @NonNull
  public static RowrecentcallBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent means the root gets no layout params from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowrecentcallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so parent only supplies layout params and the inflater
    // returns the row itself rather than parent. Attaching is done by hand below.
    View root = inflater.inflate(R.layout.rowrecentcall, parent, false);
    // When attachToParent is true, parent must not be null, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so a missing child still throws even though the row has already
    // been added to parent.
    return bind(root);
  }

  @NonNull
  public static RowrecentcallBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out to report its resource name.
    int id;
    missingId: {
      // id is overwritten before each lookup, so at a failed lookup it still holds that view's id.
      // For example, if imgIcon is absent, id equals R.id.imgIcon at the break, that name is
      // reported, and later views are never searched.
      id = R.id.imgDelete;
      ImageView imgDelete = ViewBindings.findChildViewById(rootView, id);
      if (imgDelete == null) {
        break missingId;
      }

      id = R.id.imgIcon;
      ImageView imgIcon = ViewBindings.findChildViewById(rootView, id);
      if (imgIcon == null) {
        break missingId;
      }

      id = R.id.linearCallInfo;
      LinearLayout linearCallInfo = ViewBindings.findChildViewById(rootView, id);
      if (linearCallInfo == null) {
        break missingId;
      }

      id = R.id.linearDate;
      LinearLayout linearDate = ViewBindings.findChildViewById(rootView, id);
      if (linearDate == null) {
        break missingId;
      }

      id = R.id.rDetails1;
      LinearLayout rDetails1 = ViewBindings.findChildViewById(rootView, id);
      if (rDetails1 == null) {
        break missingId;
      }

      id = R.id.rDetails2;
      LinearLayout rDetails2 = ViewBindings.findChildViewById(rootView, id);
      if (rDetails2 == null) {
        break missingId;
      }

      id = R.id.rowactions;
      // Typed as plain View because its contents are bound separately by RowactionsBinding on the
      // next step.
      View rowactions = ViewBindings.findChildViewById(rootView, id);
      if (rowactions == null) {
        break missingId;
      }
      // Any exception thrown by RowactionsBinding.bind propagates directly instead of reaching the
      // missing-id report below.
      RowactionsBinding binding_rowactions = RowactionsBinding.bind(rowactions);

      id = R.id.txtCallDuration;
      TextView txtCallDuration = ViewBindings.findChildViewById(rootView, id);
      if (txtCallDuration == null) {
        break missingId;
      }

      id = R.id.txtCallName;
      TextView txtCallName = ViewBindings.findChildViewById(rootView, id);
      if (txtCallName == null) {
        break missingId;
      }

      id = R.id.txtCallNumber;
      TextView txtCallNumber = ViewBindings.findChildViewById(rootView, id);
      if (txtCallNumber == null) {
        break missingId;
      }

      id = R.id.txtCallTime;
      TextView txtCallTime = ViewBindings.findChildViewById(rootView, id);
      if (txtCallTime == null) {
        break missingId;
      }

      id = R.id.txtDate;
      TextView txtDate = ViewBindings.findChildViewById(rootView, id);
      if (txtDate == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout. Any other root type throws
      // ClassCastException here, even after every child was found.
      return new RowrecentcallBinding((LinearLayout) rootView, imgDelete, imgIcon, linearCallInfo,
          linearDate, rDetails1, rDetails2, binding_rowactions, txtCallDuration, txtCallName,
          txtCallNumber, txtCallTime, txtDate);
    }
    // The name has the form "package:id/entry", for example "com.welvanex.android:id/txtDate".
    String missingId = rootView.getResources().getResourceName(id);
    // Throws rather than returning null, so callers never receive a partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
