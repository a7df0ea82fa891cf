/*
 * Binds the tabbed authentication layout, rooted at a LinearLayout, to eleven typed child views.
 * These include login and sign-up buttons, a Cordova SystemWebView, a ViewPager, and a progress
 * bar with status text. Callers inflate the layout or hand an existing view to bind, which checks
 * every child in a fixed order before the private constructor stores them in final fields. A
 * missing child stops the lookup and throws a NullPointerException naming that id.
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
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.welvanex.android.R;

import org.apache.cordova.engine.SystemWebView;

public final class TabauthcordovaBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnLogin;

  @NonNull
  public final Button btnSignUp;

  /**
   * Typed as Cordova's SystemWebView, so the layout must declare that class, or a subclass, at
   * this id for bind to succeed.
   */
  @NonNull
  public final SystemWebView cordovaWebView;

  @NonNull
  public final FrameLayout frameAuth;

  @NonNull
  public final LinearLayout helpLayout;

  @NonNull
  public final ImageView leaf;

  @NonNull
  public final LinearLayout linearCordova;

  @NonNull
  public final ViewPager pager;

  @NonNull
  public final ProgressBar progressStatus;

  @NonNull
  public final LinearLayout selectionLayout;

  @NonNull
  public final TextView txtStatus;

  private TabauthcordovaBinding(@NonNull LinearLayout rootView, @NonNull Button btnLogin,
      @NonNull Button btnSignUp, @NonNull SystemWebView cordovaWebView,
      @NonNull FrameLayout frameAuth, @NonNull LinearLayout helpLayout, @NonNull ImageView leaf,
      @NonNull LinearLayout linearCordova, @NonNull ViewPager pager,
      @NonNull ProgressBar progressStatus, @NonNull LinearLayout selectionLayout,
      @NonNull TextView txtStatus) {
    this.rootView = rootView;
    this.btnLogin = btnLogin;
    this.btnSignUp = btnSignUp;
    this.cordovaWebView = cordovaWebView;
    this.frameAuth = frameAuth;
    this.helpLayout = helpLayout;
    this.leaf = leaf;
    this.linearCordova = linearCordova;
    this.pager = pager;
    this.progressStatus = progressStatus;
    this.selectionLayout = selectionLayout;
    this.txtStatus = txtStatus;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TabauthcordovaBinding inflate(@NonNull LayoutInflater inflater) {
    // The root is created detached and without layout params from any parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TabauthcordovaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching, so the returned view is the layout root rather than
    // parent.
    View root = inflater.inflate(R.layout.tabauthcordova, parent, false);
    // Requires a non-null parent whenever attachToParent is true, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TabauthcordovaBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out to report its resource name.
    int id;
    missingId: {
      id = R.id.btnLogin;
      Button btnLogin = ViewBindings.findChildViewById(rootView, id);
      if (btnLogin == null) {
        break missingId;
      }

      id = R.id.btnSignUp;
      Button btnSignUp = ViewBindings.findChildViewById(rootView, id);
      if (btnSignUp == null) {
        break missingId;
      }

      id = R.id.cordovaWebView;
      // Only the reference is stored. bind does no configuration on the web view.
      SystemWebView cordovaWebView = ViewBindings.findChildViewById(rootView, id);
      if (cordovaWebView == null) {
        break missingId;
      }

      id = R.id.frameAuth;
      FrameLayout frameAuth = ViewBindings.findChildViewById(rootView, id);
      if (frameAuth == null) {
        break missingId;
      }

      id = R.id.helpLayout;
      LinearLayout helpLayout = ViewBindings.findChildViewById(rootView, id);
      if (helpLayout == null) {
        break missingId;
      }

      id = R.id.leaf;
      ImageView leaf = ViewBindings.findChildViewById(rootView, id);
      if (leaf == null) {
        break missingId;
      }

      id = R.id.linearCordova;
      LinearLayout linearCordova = ViewBindings.findChildViewById(rootView, id);
      if (linearCordova == null) {
        break missingId;
      }

      id = R.id.pager;
      // Stored as found. bind sets no adapter on the pager.
      ViewPager pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      id = R.id.progressStatus;
      ProgressBar progressStatus = ViewBindings.findChildViewById(rootView, id);
      if (progressStatus == null) {
        break missingId;
      }

      id = R.id.selectionLayout;
      LinearLayout selectionLayout = ViewBindings.findChildViewById(rootView, id);
      if (selectionLayout == null) {
        break missingId;
      }

      id = R.id.txtStatus;
      // Last lookup. If only txtStatus is missing, ten views have already been found and id still
      // holds R.id.txtStatus when the block breaks.
      TextView txtStatus = ViewBindings.findChildViewById(rootView, id);
      if (txtStatus == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout, otherwise ClassCastException is
      // thrown after all eleven lookups succeed.
      return new TabauthcordovaBinding((LinearLayout) rootView, btnLogin, btnSignUp, cordovaWebView,
          frameAuth, helpLayout, leaf, linearCordova, pager, progressStatus, selectionLayout,
          txtStatus);
    }
    // The name has the form "package:id/entry", for example "com.welvanex.android:id/cordovaWebView".
    String missingId = rootView.getResources().getResourceName(id);
    // Throws instead of returning null, so callers never hold a binding with unresolved views.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
