/*
 * Holds typed references to the views of the search bar layout: a LinearLayout root, also exposed
 * as linearSearch, holding a text field, search and clear image buttons, a cancel button and a
 * FrameLayout. bind looks up the five child ids in a fixed order, stops at the first one missing
 * and throws NullPointerException naming it. inflate creates the layout, optionally adds it to a
 * parent, and always finishes through bind, so no field of an existing binding is null.
 */
package com.welvanex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvanex.android.R;

public final class LayoutSearchBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonCancel;

  @NonNull
  public final FrameLayout frameLinearSearch;

  @NonNull
  public final ImageButton imgbtnClearSearch;

  @NonNull
  public final ImageButton imgbtnSearch;

  @NonNull
  public final LinearLayout linearSearch;

  @NonNull
  public final EditText txtSearch;

  /**
   * Private, so the only way to get an instance is through bind, after all lookups succeeded.
   */
  private LayoutSearchBinding(@NonNull LinearLayout rootView, @NonNull Button buttonCancel,
      @NonNull FrameLayout frameLinearSearch, @NonNull ImageButton imgbtnClearSearch,
      @NonNull ImageButton imgbtnSearch, @NonNull LinearLayout linearSearch,
      @NonNull EditText txtSearch) {
    this.rootView = rootView;
    this.buttonCancel = buttonCancel;
    this.frameLinearSearch = frameLinearSearch;
    this.imgbtnClearSearch = imgbtnClearSearch;
    this.imgbtnSearch = imgbtnSearch;
    this.linearSearch = linearSearch;
    this.txtSearch = txtSearch;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params without attaching, so the returned root is the layout's
    // own LinearLayout.
    View root = inflater.inflate(R.layout.layout_search, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSearchBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A break from any failed lookup skips the return, and id still holds the id that was not
    // found.
    missingId: {
      id = R.id.buttonCancel;
      // Only descendants of rootView are searched; null means the layout has no view with this id.
      Button buttonCancel = ViewBindings.findChildViewById(rootView, id);
      if (buttonCancel == null) {
        break missingId;
      }

      id = R.id.frameLinearSearch;
      FrameLayout frameLinearSearch = ViewBindings.findChildViewById(rootView, id);
      if (frameLinearSearch == null) {
        break missingId;
      }

      id = R.id.imgbtnClearSearch;
      ImageButton imgbtnClearSearch = ViewBindings.findChildViewById(rootView, id);
      if (imgbtnClearSearch == null) {
        break missingId;
      }

      id = R.id.imgbtnSearch;
      ImageButton imgbtnSearch = ViewBindings.findChildViewById(rootView, id);
      if (imgbtnSearch == null) {
        break missingId;
      }

      // The root itself, so no lookup and no failure path; id still names the previous lookup.
      LinearLayout linearSearch = (LinearLayout) rootView;

      id = R.id.txtSearch;
      // The last required lookup; an id found on a view that is not an EditText throws
      // ClassCastException here.
      EditText txtSearch = ViewBindings.findChildViewById(rootView, id);
      if (txtSearch == null) {
        break missingId;
      }

      // Reached only when all five lookups succeeded.
      return new LayoutSearchBinding((LinearLayout) rootView, buttonCancel, frameLinearSearch,
          imgbtnClearSearch, imgbtnSearch, linearSearch, txtSearch);
    }
    // The message carries the full resource name, e.g. "Missing required view with ID:
    // com.welvanex.android:id/txtSearch".
    String missingId = rootView.getResources().getResourceName(id);
    // Only reached through a break, so the message names the first view in lookup order that was
    // missing.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
