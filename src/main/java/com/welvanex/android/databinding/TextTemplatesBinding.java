/*
 * Binds the views of the text templates layout to typed fields. The inflate methods build the tree
 * from R.layout.text_templates and hand it to bind, and bind can also wrap a tree inflated
 * elsewhere. bind looks up seven children by ID in order and throws on the first one it cannot
 * find, so a returned binding has every field non-null. The root itself doubles as the layout
 * field.
 */
package com.welvanex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvanex.android.R;

public final class TextTemplatesBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView NoTemplates;

  @NonNull
  public final TextView TemplatesNote;

  @NonNull
  public final Button btnShowSampleTemplates;

  /**
   * Same object as the root; bind casts the root rather than looking up a child.
   */
  @NonNull
  public final ConstraintLayout layout;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Held as a plain View, so only View methods are available without a cast.
   */
  @NonNull
  public final View separator;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final LinearLayout templatesHelp;

  /**
   * Private, so instances come only from bind after all lookups have succeeded.
   */
  private TextTemplatesBinding(@NonNull ConstraintLayout rootView, @NonNull TextView NoTemplates,
      @NonNull TextView TemplatesNote, @NonNull Button btnShowSampleTemplates,
      @NonNull ConstraintLayout layout, @NonNull RecyclerView recyclerView,
      @NonNull View separator, @NonNull SwipeRefreshLayout swipeRefreshLayout,
      @NonNull LinearLayout templatesHelp) {
    this.rootView = rootView;
    this.NoTemplates = NoTemplates;
    this.TemplatesNote = TemplatesNote;
    this.btnShowSampleTemplates = btnShowSampleTemplates;
    this.layout = layout;
    this.recyclerView = recyclerView;
    this.separator = separator;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.templatesHelp = templatesHelp;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TextTemplatesBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching; the caller adds the returned root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TextTemplatesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the return value as the new root, not the parent, and attachment happens
    // below when requested.
    View root = inflater.inflate(R.layout.text_templates, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, since addView is called on it.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TextTemplatesBinding bind(@NonNull View rootView) {
    // Set before each lookup so a failed lookup leaves the missing ID here for the exception
    // message.
    int id;
    missingId: {
      id = R.id.NoTemplates;
      TextView NoTemplates = ViewBindings.findChildViewById(rootView, id);
      if (NoTemplates == null) {
        break missingId;
      }

      id = R.id.TemplatesNote;
      TextView TemplatesNote = ViewBindings.findChildViewById(rootView, id);
      if (TemplatesNote == null) {
        break missingId;
      }

      id = R.id.btnShowSampleTemplates;
      Button btnShowSampleTemplates = ViewBindings.findChildViewById(rootView, id);
      if (btnShowSampleTemplates == null) {
        break missingId;
      }

      // Uses the root directly because the child lookups search beneath it; throws
      // ClassCastException if the root is not a ConstraintLayout.
      ConstraintLayout layout = (ConstraintLayout) rootView;

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.separator;
      View separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }

      id = R.id.swipe_refresh_layout;
      SwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      id = R.id.templatesHelp;
      LinearLayout templatesHelp = ViewBindings.findChildViewById(rootView, id);
      if (templatesHelp == null) {
        break missingId;
      }

      return new TextTemplatesBinding((ConstraintLayout) rootView, NoTemplates, TemplatesNote,
          btnShowSampleTemplates, layout, recyclerView, separator, swipeRefreshLayout,
          templatesHelp);
    }
    // If both TemplatesNote and separator are absent, only TemplatesNote is named, since lookups
    // stop at the first failure.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
