/*
 * Binds the delete layout, a FrameLayout root holding a cancel Button, a permanent-delete Button,
 * a LinearLayout named options and a ProgressBar. inflate builds the tree and bind resolves the
 * four children in order, returning a binding only when every one is present. Otherwise bind
 * throws naming the first missing id.
 */
package com.welvanex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvanex.android.R;

public final class DeleteBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button btnCancel;

  @NonNull
  public final Button btnDeletePermanently;

  @NonNull
  public final LinearLayout options;

  @NonNull
  public final ProgressBar progressDelete;

  private DeleteBinding(@NonNull FrameLayout rootView, @NonNull Button btnCancel,
      @NonNull Button btnDeletePermanently, @NonNull LinearLayout options,
      @NonNull ProgressBar progressDelete) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnDeletePermanently = btnDeletePermanently;
    this.options = options;
    this.progressDelete = progressDelete;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DeleteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DeleteBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is false so a non-null parent only provides layout params; the row is added
    // below only on request, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.delete, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DeleteBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each lookup, so a break leaves it naming the missing view; checks stop
    // at the first miss, so a missing btnCancel hides any later gaps.
    missingId: {
      id = R.id.btnCancel;
      Button btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btnDeletePermanently;
      Button btnDeletePermanently = ViewBindings.findChildViewById(rootView, id);
      if (btnDeletePermanently == null) {
        break missingId;
      }

      id = R.id.options;
      LinearLayout options = ViewBindings.findChildViewById(rootView, id);
      if (options == null) {
        break missingId;
      }

      id = R.id.progressDelete;
      ProgressBar progressDelete = ViewBindings.findChildViewById(rootView, id);
      if (progressDelete == null) {
        break missingId;
      }

      // Built only after all four lookups succeed; a root other than a FrameLayout makes this cast
      // throw ClassCastException.
      return new DeleteBinding((FrameLayout) rootView, btnCancel, btnDeletePermanently, options,
          progressDelete);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
