/*
 * Binds the custommapheaderbar layout, a RelativeLayout root holding a back ImageButton, a use
 * Button and a title TextView. inflate builds the tree and bind resolves the three children in
 * order, throwing on the first missing one. linearTitle is the root itself, so it is the same view
 * getRoot() returns.
 */
package com.welvanex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvanex.android.R;

public final class CustommapheaderbarBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageButton btnTitleBack;

  @NonNull
  public final Button btnTitleUse;

  /**
   * Same object as rootView; assigned in bind by casting the root.
   */
  @NonNull
  public final RelativeLayout linearTitle;

  @NonNull
  public final TextView txtTitle;

  private CustommapheaderbarBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageButton btnTitleBack, @NonNull Button btnTitleUse,
      @NonNull RelativeLayout linearTitle, @NonNull TextView txtTitle) {
    this.rootView = rootView;
    this.btnTitleBack = btnTitleBack;
    this.btnTitleUse = btnTitleUse;
    this.linearTitle = linearTitle;
    this.txtTitle = txtTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustommapheaderbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustommapheaderbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A non-null parent only supplies layout params here; attachToParent true adds the view to
    // parent, so parent must then be non-null.
    View root = inflater.inflate(R.layout.custommapheaderbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustommapheaderbarBinding bind(@NonNull View rootView) {
    int id;
    // id holds the id under lookup, so a break leaves it pointing at the view that was not found;
    // the two button lookups come first, so a missing btnTitleBack is reported before anything
    // else.
    missingId: {
      id = R.id.btnTitleBack;
      ImageButton btnTitleBack = ViewBindings.findChildViewById(rootView, id);
      if (btnTitleBack == null) {
        break missingId;
      }

      id = R.id.btnTitleUse;
      Button btnTitleUse = ViewBindings.findChildViewById(rootView, id);
      if (btnTitleUse == null) {
        break missingId;
      }

      // The linearTitle id belongs to the root, which a child search never returns, so the root is
      // cast; a root that is not a RelativeLayout throws ClassCastException.
      RelativeLayout linearTitle = (RelativeLayout) rootView;

      id = R.id.txtTitle;
      TextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      return new CustommapheaderbarBinding((RelativeLayout) rootView, btnTitleBack, btnTitleUse,
          linearTitle, txtTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
