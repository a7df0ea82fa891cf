/*
 * Gives typed access to the views of the fragment_business_group_members_dialog layout: a toolbar,
 * a members list and a text view. inflate creates the view tree and hands its root to bind. bind
 * resolves each view by id in a fixed order and throws a NullPointerException naming the first one
 * it cannot find, so a returned instance has no null fields.
 */
package com.welvanex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvanex.android.R;

public final class FragmentBusinessGroupMembersDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final DialogToolBarBinding dialogToolBar;

  /**
   * Not looked up by id: bind sets it to the root itself, so it is the same object getRoot
   * returns.
   */
  @NonNull
  public final LinearLayout layout;

  @NonNull
  public final RecyclerView rvMembers;

  @NonNull
  public final TextView txtNoMembers;

  private FragmentBusinessGroupMembersDialogBinding(@NonNull LinearLayout rootView,
      @NonNull DialogToolBarBinding dialogToolBar, @NonNull LinearLayout layout,
      @NonNull RecyclerView rvMembers, @NonNull TextView txtNoMembers) {
    this.rootView = rootView;
    this.dialogToolBar = dialogToolBar;
    this.layout = layout;
    this.rvMembers = rvMembers;
    this.txtNoMembers = txtNoMembers;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBusinessGroupMembersDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBusinessGroupMembersDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params during inflation. Attaching happens separately through
    // addView, so attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_business_group_members_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBusinessGroupMembersDialogBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the exception below can name the missing view.
    int id;
    // Any break leaves id at the missing view's id and skips the return. The toolbar is checked
    // first, so if several views are absent, the toolbar is the one reported.
    missingId: {
      id = R.id.dialogToolBar;
      View dialogToolBar = ViewBindings.findChildViewById(rootView, id);
      if (dialogToolBar == null) {
        break missingId;
      }
      DialogToolBarBinding binding_dialogToolBar = DialogToolBarBinding.bind(dialogToolBar);

      // Requires the layout's top view to be a LinearLayout. Otherwise bind fails here with a
      // ClassCastException instead of the missing-view message.
      LinearLayout layout = (LinearLayout) rootView;

      id = R.id.rvMembers;
      RecyclerView rvMembers = ViewBindings.findChildViewById(rootView, id);
      if (rvMembers == null) {
        break missingId;
      }

      id = R.id.txtNoMembers;
      TextView txtNoMembers = ViewBindings.findChildViewById(rootView, id);
      if (txtNoMembers == null) {
        break missingId;
      }

      return new FragmentBusinessGroupMembersDialogBinding((LinearLayout) rootView,
          binding_dialogToolBar, layout, rvMembers, txtNoMembers);
    }
    // getResourceName converts the last id tried into a readable resource name, so the message
    // identifies which view was missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
