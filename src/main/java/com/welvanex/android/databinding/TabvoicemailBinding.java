/*
 * Holds typed references to the views of the voicemail tab layout so callers can reach them
 * without repeated lookups. The inflate methods build the tree from R.layout.tabvoicemail and pass
 * it to bind; bind can also be called on a tree that was inflated elsewhere. bind resolves each
 * required child by ID in a fixed order and builds an instance only once every one is found.
 * Otherwise it throws, naming the first ID that was absent. The fields are final, so a binding
 * stays tied to the tree it was bound to and must be rebuilt if that tree is replaced.
 */
package com.welvanex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvanex.android.R;

public final class TabvoicemailBinding implements ViewBinding {
  /**
   * Root of the bound tree and what getRoot returns; bind stores the same object in layout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnGreeting;

  @NonNull
  public final FrameLayout frameGreeting;

  @NonNull
  public final ImageView icon;

  /**
   * Not a separate child: bind fills this with the root itself, cast to ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout layout;

  @NonNull
  public final LinearLayout linearGreetingToolbar;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final TextView txtNoVoiceMail;

  @NonNull
  public final ProgressBar voiceMailLimitProgressBar;

  @NonNull
  public final TextView voiceMailLimitText;

  @NonNull
  public final RelativeLayout voicemailcount;

  /**
   * Private, so instances come only from bind, which has already null-checked every view passed
   * here.
   */
  private TabvoicemailBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnGreeting,
      @NonNull FrameLayout frameGreeting, @NonNull ImageView icon,
      @NonNull ConstraintLayout layout, @NonNull LinearLayout linearGreetingToolbar,
      @NonNull RecyclerView recyclerView, @NonNull SwipeRefreshLayout swipeRefreshLayout,
      @NonNull TextView txtNoVoiceMail, @NonNull ProgressBar voiceMailLimitProgressBar,
      @NonNull TextView voiceMailLimitText, @NonNull RelativeLayout voicemailcount) {
    this.rootView = rootView;
    this.btnGreeting = btnGreeting;
    this.frameGreeting = frameGreeting;
    this.icon = icon;
    this.layout = layout;
    this.linearGreetingToolbar = linearGreetingToolbar;
    this.recyclerView = recyclerView;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.txtNoVoiceMail = txtNoVoiceMail;
    this.voiceMailLimitProgressBar = voiceMailLimitProgressBar;
    this.voiceMailLimitText = voiceMailLimitText;
    this.voicemailcount = voicemailcount;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TabvoicemailBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is not attached; the
    // caller must add it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TabvoicemailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here so the inflater returns the new root rather than the parent,
    // while a non-null parent can still supply layout params; attaching is done separately below.
    View root = inflater.inflate(R.layout.tabvoicemail, parent, false);
    // When attachToParent is true, parent must be non-null because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TabvoicemailBinding bind(@NonNull View rootView) {
    // Each lookup assigns id first, so when a lookup fails and breaks out, id still holds the ID
    // that was missing.
    int id;
    // Any break skips the return and falls to the exception below; reaching the return is the only
    // way out with a result.
    missingId: {
      id = R.id.btnGreeting;
      Button btnGreeting = ViewBindings.findChildViewById(rootView, id);
      if (btnGreeting == null) {
        break missingId;
      }

      id = R.id.frameGreeting;
      FrameLayout frameGreeting = ViewBindings.findChildViewById(rootView, id);
      if (frameGreeting == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      // The root is taken directly instead of searched for, because findChildViewById looks below
      // the root; the cast throws ClassCastException if the root is not a ConstraintLayout.
      ConstraintLayout layout = (ConstraintLayout) rootView;

      id = R.id.linearGreetingToolbar;
      LinearLayout linearGreetingToolbar = ViewBindings.findChildViewById(rootView, id);
      if (linearGreetingToolbar == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.swipe_refresh_layout;
      SwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      id = R.id.txtNoVoiceMail;
      TextView txtNoVoiceMail = ViewBindings.findChildViewById(rootView, id);
      if (txtNoVoiceMail == null) {
        break missingId;
      }

      id = R.id.voiceMailLimitProgressBar;
      ProgressBar voiceMailLimitProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (voiceMailLimitProgressBar == null) {
        break missingId;
      }

      id = R.id.voiceMailLimitText;
      TextView voiceMailLimitText = ViewBindings.findChildViewById(rootView, id);
      if (voiceMailLimitText == null) {
        break missingId;
      }

      id = R.id.voicemailcount;
      RelativeLayout voicemailcount = ViewBindings.findChildViewById(rootView, id);
      if (voicemailcount == null) {
        break missingId;
      }

      return new TabvoicemailBinding((ConstraintLayout) rootView, btnGreeting, frameGreeting, icon,
          layout, linearGreetingToolbar, recyclerView, swipeRefreshLayout, txtNoVoiceMail,
          voiceMailLimitProgressBar, voiceMailLimitText, voicemailcount);
    }
    // Converts the numeric ID to its resource name for the message; if both icon and recycler_view
    // are absent, only icon is reported because it is checked first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
