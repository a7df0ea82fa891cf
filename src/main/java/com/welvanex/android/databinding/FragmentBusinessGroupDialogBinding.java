/*
 * Binds the views of the fragment_business_group_dialog layout to typed fields. inflate builds the
 * view tree from that layout and passes its root to bind, which looks up each required view by id,
 * wraps the included toolbar in its own binding and constructs the instance. A missing view makes
 * bind throw a NullPointerException naming that view, so a returned instance never holds a null
 * field.
 */
package com.welvanex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvanex.android.R;

public final class FragmentBusinessGroupDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout LayoutNotAssigned;

  @NonNull
  public final Button btnAddGroup;

  @NonNull
  public final CheckBox chkNone;

  /**
   * Here this is a ScrollView, while the contact dialog's field of the same name is a
   * NestedScrollView, so code handling both cannot assume a single type.
   */
  @NonNull
  public final ScrollView contentRelative;

  @NonNull
  public final DialogToolBarBinding dialogToolBar;

  /**
   * Same object as rootView: bind assigns the root cast to LinearLayout, not a child found by id.
   */
  @NonNull
  public final LinearLayout layout;

  @NonNull
  public final RecyclerView rvGroup;

  private FragmentBusinessGroupDialogBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout LayoutNotAssigned, @NonNull Button btnAddGroup,
      @NonNull CheckBox chkNone, @NonNull ScrollView contentRelative,
      @NonNull DialogToolBarBinding dialogToolBar, @NonNull LinearLayout layout,
      @NonNull RecyclerView rvGroup) {
    this.rootView = rootView;
    this.LayoutNotAssigned = LayoutNotAssigned;
    this.btnAddGroup = btnAddGroup;
    this.chkNone = chkNone;
    this.contentRelative = contentRelative;
    this.dialogToolBar = dialogToolBar;
    this.layout = layout;
    this.rvGroup = rvGroup;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBusinessGroupDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBusinessGroupDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false only lends its layout params to the root. The root is
    // attached afterwards by addView, which needs a non-null parent whenever attachToParent is
    // true.
    View root = inflater.inflate(R.layout.fragment_business_group_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBusinessGroupDialogBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the exception below can name the missing view.
    int id;
    // Any failed check breaks past the return and leaves id at the view that was missing. Views
    // are checked in this order, so the first absent one is the one reported.
    missingId: {
      id = R.id.LayoutNotAssigned;
      LinearLayout LayoutNotAssigned = ViewBindings.findChildViewById(rootView, id);
      if (LayoutNotAssigned == null) {
        break missingId;
      }

      id = R.id.btnAddGroup;
      Button btnAddGroup = ViewBindings.findChildViewById(rootView, id);
      if (btnAddGroup == null) {
        break missingId;
      }

      id = R.id.chkNone;
      CheckBox chkNone = ViewBindings.findChildViewById(rootView, id);
      if (chkNone == null) {
        break missingId;
      }

      id = R.id.contentRelative;
      ScrollView contentRelative = ViewBindings.findChildViewById(rootView, id);
      if (contentRelative == null) {
        break missingId;
      }

      id = R.id.dialogToolBar;
      View dialogToolBar = ViewBindings.findChildViewById(rootView, id);
      if (dialogToolBar == null) {
        break missingId;
      }
      // The toolbar is bound through its own binding class, and that binding is what the
      // dialogToolBar field holds.
      DialogToolBarBinding binding_dialogToolBar = DialogToolBarBinding.bind(dialogToolBar);

      // This cast throws ClassCastException if the layout's top view is not a LinearLayout; it
      // comes before the missing-view check, so that message is never reached in that case.
      LinearLayout layout = (LinearLayout) rootView;

      id = R.id.rvGroup;
      RecyclerView rvGroup = ViewBindings.findChildViewById(rootView, id);
      if (rvGroup == null) {
        break missingId;
      }

      return new FragmentBusinessGroupDialogBinding((LinearLayout) rootView, LayoutNotAssigned,
          btnAddGroup, chkNone, contentRelative, binding_dialogToolBar, layout, rvGroup);
    }
    // Turns the int id into its resource name for the message. For example, a missing btnAddGroup
    // is reported by the name of R.id.btnAddGroup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
