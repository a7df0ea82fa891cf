/*
 * Gives typed access to the views of the template picker layout, whose root is a
 * CoordinatorLayout. The inflate methods build the tree from R.layout.text_templates_options and
 * pass it to bind, which can also take a tree inflated elsewhere. bind finds six children by ID,
 * stopping at the first absent one with an exception naming it. Unlike the other template binding,
 * layout here is a child found by ID, separate from the root.
 */
package com.welvanex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvanex.android.R;

public final class TextTemplatesOptionsBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final TextView NoTemplates;

  @NonNull
  public final Button btnManageTemplates;

  /**
   * A child of the root located by R.id.layout, not the root itself.
   */
  @NonNull
  public final ConstraintLayout layout;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final TextView txtSelectTemplate;

  /**
   * Private, so a binding exists only after bind has found every view.
   */
  private TextTemplatesOptionsBinding(@NonNull CoordinatorLayout rootView,
      @NonNull TextView NoTemplates, @NonNull Button btnManageTemplates,
      @NonNull ConstraintLayout layout, @NonNull RecyclerView recyclerView,
      @NonNull SwipeRefreshLayout swipeRefreshLayout, @NonNull TextView txtSelectTemplate) {
    this.rootView = rootView;
    this.NoTemplates = NoTemplates;
    this.btnManageTemplates = btnManageTemplates;
    this.layout = layout;
    this.recyclerView = recyclerView;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.txtSelectTemplate = txtSelectTemplate;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TextTemplatesOptionsBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attachment: the root is returned unattached for the caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TextTemplatesOptionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so the inflater returns this layout's root; when given, parent is used only
    // for layout params here.
    View root = inflater.inflate(R.layout.text_templates_options, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true, because addView is called on it.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TextTemplatesOptionsBinding bind(@NonNull View rootView) {
    // Updated before every lookup so that after a break it names the ID that failed.
    int id;
    missingId: {
      id = R.id.NoTemplates;
      TextView NoTemplates = ViewBindings.findChildViewById(rootView, id);
      if (NoTemplates == null) {
        break missingId;
      }

      id = R.id.btnManageTemplates;
      Button btnManageTemplates = ViewBindings.findChildViewById(rootView, id);
      if (btnManageTemplates == null) {
        break missingId;
      }

      id = R.id.layout;
      ConstraintLayout layout = ViewBindings.findChildViewById(rootView, id);
      if (layout == null) {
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

      id = R.id.txtSelectTemplate;
      TextView txtSelectTemplate = ViewBindings.findChildViewById(rootView, id);
      if (txtSelectTemplate == null) {
        break missingId;
      }

      // The root cast comes only after all lookups and throws ClassCastException if the root is
      // not a CoordinatorLayout.
      return new TextTemplatesOptionsBinding((CoordinatorLayout) rootView, NoTemplates,
          btnManageTemplates, layout, recyclerView, swipeRefreshLayout, txtSelectTemplate);
    }
    // For example, if layout and recycler_view are both absent, the message names layout, the
    // earlier of the two.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
