/*
 * Binds the customheaderbar layout: a FrameLayout root holding three Buttons, four ImageButtons, a
 * RelativeLayout of extra actions and a title TextView. inflate creates the tree and bind resolves
 * nine child ids in field order, throwing on the first one not found. linearTitle is not found by
 * lookup but taken from the root, so it and getRoot() are the same FrameLayout. The constructor is
 * private, so every instance comes from bind with all fields set.
 */
package com.welvanex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvanex.android.R;

public final class CustomheaderbarBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button btnDND;

  @NonNull
  public final Button btnDone;

  @NonNull
  public final ImageButton btnMenu;

  @NonNull
  public final Button btnNewTextFeatures;

  @NonNull
  public final ImageButton btnTitleBack;

  @NonNull
  public final ImageButton buttonCallRecipient;

  @NonNull
  public final ImageButton buttonMessageInfo;

  @NonNull
  public final RelativeLayout layoutAdditionalActions;

  /**
   * Same FrameLayout as rootView; bind casts the root instead of searching for a child.
   */
  @NonNull
  public final FrameLayout linearTitle;

  @NonNull
  public final TextView txtTitle;

  private CustomheaderbarBinding(@NonNull FrameLayout rootView, @NonNull Button btnDND,
      @NonNull Button btnDone, @NonNull ImageButton btnMenu, @NonNull Button btnNewTextFeatures,
      @NonNull ImageButton btnTitleBack, @NonNull ImageButton buttonCallRecipient,
      @NonNull ImageButton buttonMessageInfo, @NonNull RelativeLayout layoutAdditionalActions,
      @NonNull FrameLayout linearTitle, @NonNull TextView txtTitle) {
    this.rootView = rootView;
    this.btnDND = btnDND;
    this.btnDone = btnDone;
    this.btnMenu = btnMenu;
    this.btnNewTextFeatures = btnNewTextFeatures;
    this.btnTitleBack = btnTitleBack;
    this.buttonCallRecipient = buttonCallRecipient;
    this.buttonMessageInfo = buttonMessageInfo;
    this.layoutAdditionalActions = layoutAdditionalActions;
    this.linearTitle = linearTitle;
    this.txtTitle = txtTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomheaderbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomheaderbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so a non-null parent only provides layout params; attaching happens
    // below and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.customheaderbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomheaderbarBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores the id it is about to look up, so breaking out on a null result leaves id
    // naming the missing view. Order matters: with btnMenu and txtTitle both absent, the message
    // names btnMenu.
    missingId: {
      id = R.id.btnDND;
      Button btnDND = ViewBindings.findChildViewById(rootView, id);
      if (btnDND == null) {
        break missingId;
      }

      id = R.id.btnDone;
      Button btnDone = ViewBindings.findChildViewById(rootView, id);
      if (btnDone == null) {
        break missingId;
      }

      id = R.id.btnMenu;
      ImageButton btnMenu = ViewBindings.findChildViewById(rootView, id);
      if (btnMenu == null) {
        break missingId;
      }

      id = R.id.btnNewTextFeatures;
      Button btnNewTextFeatures = ViewBindings.findChildViewById(rootView, id);
      if (btnNewTextFeatures == null) {
        break missingId;
      }

      id = R.id.btnTitleBack;
      ImageButton btnTitleBack = ViewBindings.findChildViewById(rootView, id);
      if (btnTitleBack == null) {
        break missingId;
      }

      id = R.id.buttonCallRecipient;
      ImageButton buttonCallRecipient = ViewBindings.findChildViewById(rootView, id);
      if (buttonCallRecipient == null) {
        break missingId;
      }

      id = R.id.buttonMessageInfo;
      ImageButton buttonMessageInfo = ViewBindings.findChildViewById(rootView, id);
      if (buttonMessageInfo == null) {
        break missingId;
      }

      id = R.id.layoutAdditionalActions;
      RelativeLayout layoutAdditionalActions = ViewBindings.findChildViewById(rootView, id);
      if (layoutAdditionalActions == null) {
        break missingId;
      }

      // The root carries the linearTitle id, and findChildViewById skips the root, so the root is
      // cast. This cast runs after the first eight lookups, so a missing earlier view is reported
      // before a wrong root type would throw ClassCastException.
      FrameLayout linearTitle = (FrameLayout) rootView;

      id = R.id.txtTitle;
      TextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      return new CustomheaderbarBinding((FrameLayout) rootView, btnDND, btnDone, btnMenu,
          btnNewTextFeatures, btnTitleBack, buttonCallRecipient, buttonMessageInfo,
          layoutAdditionalActions, linearTitle, txtTitle);
    }
    // Builds the message from the full resource name of the first id that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
