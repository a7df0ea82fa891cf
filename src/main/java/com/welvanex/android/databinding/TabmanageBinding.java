/*
 * Binds the tabmanage layout, whose LinearLayout root holds a Cordova SystemWebView. The inflate
 * methods build the layout and pass its root to bind. bind looks up only the web view by id and
 * reuses the root as linearAuth, so a returned binding always has both set.
 */
package com.welvanex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvanex.android.R;

import org.apache.cordova.engine.SystemWebView;

public final class TabmanageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SystemWebView cordovaWebView;

  @NonNull
  public final LinearLayout linearAuth;

  private TabmanageBinding(@NonNull LinearLayout rootView, @NonNull SystemWebView cordovaWebView,
      @NonNull LinearLayout linearAuth) {
    this.rootView = rootView;
    this.cordovaWebView = cordovaWebView;
    this.linearAuth = linearAuth;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TabmanageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TabmanageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false here, and the root is added below only on request; when attachToParent is
    // true, parent must be non-null.
    View root = inflater.inflate(R.layout.tabmanage, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TabmanageBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; its id goes into the error message.
    int id;
    missingId: {
      // The web view is the only child looked up. If it is absent, the thrown message names it,
      // for example "com.welvanex.android:id/cordovaWebView".
      id = R.id.cordovaWebView;
      SystemWebView cordovaWebView = ViewBindings.findChildViewById(rootView, id);
      if (cordovaWebView == null) {
        break missingId;
      }

      // linearAuth is the root itself, taken by cast. It is the same object that getRoot returns
      // and needs no null check.
      LinearLayout linearAuth = (LinearLayout) rootView;

      return new TabmanageBinding((LinearLayout) rootView, cordovaWebView, linearAuth);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
