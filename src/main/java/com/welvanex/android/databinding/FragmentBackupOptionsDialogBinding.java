/*
 * Wraps the backup options dialog layout in typed, non-null view references. The inflate overloads
 * build the tree from R.layout.fragment_backup_options_dialog and pass its root to bind. bind
 * finds two switches with their labels and rows, two plain labels, a plan row, title and error
 * text, two buttons and the toolbar. It builds a nested toolbar binding and stores everything
 * through the private constructor. A missing view aborts binding with an exception naming that
 * view's resource id.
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
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvanex.android.R;

public final class FragmentBackupOptionsDialogBinding implements ViewBinding {
  /**
   * Same object as layout; both come from one cast of the bound root.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView BackupBizContactsLabel;

  @NonNull
  public final LinearLayout BackupBizContactsLayout;

  @NonNull
  public final SwitchCompat BackupBizContactsSwitch;

  @NonNull
  public final LinearLayout BackupLayout;

  @NonNull
  public final TextView BackupOptionsTitle;

  @NonNull
  public final TextView BackupPlanLabel;

  @NonNull
  public final LinearLayout BackupPlanLayout;

  @NonNull
  public final TextView BackupTextLabel;

  @NonNull
  public final LinearLayout BackupTextLayout;

  @NonNull
  public final SwitchCompat BackupTextSwitch;

  @NonNull
  public final TextView backupOptionsErrorMessage;

  @NonNull
  public final Button btnGetPlan;

  @NonNull
  public final Button btnHowTo;

  /**
   * Wraps the toolbar view found in bind, so its children are reached through this nested binding.
   */
  @NonNull
  public final DialogToolBarBinding dialogToolBar;

  /**
   * Equals getRoot(); there is no separate child view behind it.
   */
  @NonNull
  public final LinearLayout layout;

  /**
   * Field assignment only; bind has already guaranteed that no argument is null.
   */
  private FragmentBackupOptionsDialogBinding(@NonNull LinearLayout rootView,
      @NonNull TextView BackupBizContactsLabel, @NonNull LinearLayout BackupBizContactsLayout,
      @NonNull SwitchCompat BackupBizContactsSwitch, @NonNull LinearLayout BackupLayout,
      @NonNull TextView BackupOptionsTitle, @NonNull TextView BackupPlanLabel,
      @NonNull LinearLayout BackupPlanLayout, @NonNull TextView BackupTextLabel,
      @NonNull LinearLayout BackupTextLayout, @NonNull SwitchCompat BackupTextSwitch,
      @NonNull TextView backupOptionsErrorMessage, @NonNull Button btnGetPlan,
      @NonNull Button btnHowTo, @NonNull DialogToolBarBinding dialogToolBar,
      @NonNull LinearLayout layout) {
    this.rootView = rootView;
    this.BackupBizContactsLabel = BackupBizContactsLabel;
    this.BackupBizContactsLayout = BackupBizContactsLayout;
    this.BackupBizContactsSwitch = BackupBizContactsSwitch;
    this.BackupLayout = BackupLayout;
    this.BackupOptionsTitle = BackupOptionsTitle;
    this.BackupPlanLabel = BackupPlanLabel;
    this.BackupPlanLayout = BackupPlanLayout;
    this.BackupTextLabel = BackupTextLabel;
    this.BackupTextLayout = BackupTextLayout;
    this.BackupTextSwitch = BackupTextSwitch;
    this.backupOptionsErrorMessage = backupOptionsErrorMessage;
    this.btnGetPlan = btnGetPlan;
    this.btnHowTo = btnHowTo;
    this.dialogToolBar = dialogToolBar;
    this.layout = layout;
  }

  /**
   * Returns the root as LinearLayout, which is the view to hand to the dialog.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates unattached and with no parent, so the root gets no parent-derived layout params.
   */
  @NonNull
  public static FragmentBackupOptionsDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false; otherwise parent.addView would be called
   * on null.
   */
  @NonNull
  public static FragmentBackupOptionsDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent but not attaching yields correct layout params, while the addView
    // call below controls attachment.
    View root = inflater.inflate(R.layout.fragment_backup_options_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root is cast to LinearLayout, so passing any other view type throws ClassCastException
   * once the lookups reach that point.
   */
  @NonNull
  public static FragmentBackupOptionsDialogBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id below.
    int id;
    // id always holds the last attempted lookup, which is what the code after this block reports
    // when a break leaves it.
    missingId: {
      id = R.id.BackupBizContactsLabel;
      TextView BackupBizContactsLabel = ViewBindings.findChildViewById(rootView, id);
      if (BackupBizContactsLabel == null) {
        break missingId;
      }

      id = R.id.BackupBizContactsLayout;
      LinearLayout BackupBizContactsLayout = ViewBindings.findChildViewById(rootView, id);
      if (BackupBizContactsLayout == null) {
        break missingId;
      }

      id = R.id.BackupBizContactsSwitch;
      SwitchCompat BackupBizContactsSwitch = ViewBindings.findChildViewById(rootView, id);
      if (BackupBizContactsSwitch == null) {
        break missingId;
      }

      id = R.id.BackupLayout;
      LinearLayout BackupLayout = ViewBindings.findChildViewById(rootView, id);
      if (BackupLayout == null) {
        break missingId;
      }

      id = R.id.BackupOptionsTitle;
      TextView BackupOptionsTitle = ViewBindings.findChildViewById(rootView, id);
      if (BackupOptionsTitle == null) {
        break missingId;
      }

      id = R.id.BackupPlanLabel;
      TextView BackupPlanLabel = ViewBindings.findChildViewById(rootView, id);
      if (BackupPlanLabel == null) {
        break missingId;
      }

      id = R.id.BackupPlanLayout;
      LinearLayout BackupPlanLayout = ViewBindings.findChildViewById(rootView, id);
      if (BackupPlanLayout == null) {
        break missingId;
      }

      id = R.id.BackupTextLabel;
      TextView BackupTextLabel = ViewBindings.findChildViewById(rootView, id);
      if (BackupTextLabel == null) {
        break missingId;
      }

      id = R.id.BackupTextLayout;
      LinearLayout BackupTextLayout = ViewBindings.findChildViewById(rootView, id);
      if (BackupTextLayout == null) {
        break missingId;
      }

      id = R.id.BackupTextSwitch;
      SwitchCompat BackupTextSwitch = ViewBindings.findChildViewById(rootView, id);
      if (BackupTextSwitch == null) {
        break missingId;
      }

      id = R.id.backupOptionsErrorMessage;
      TextView backupOptionsErrorMessage = ViewBindings.findChildViewById(rootView, id);
      if (backupOptionsErrorMessage == null) {
        break missingId;
      }

      id = R.id.btnGetPlan;
      Button btnGetPlan = ViewBindings.findChildViewById(rootView, id);
      if (btnGetPlan == null) {
        break missingId;
      }

      id = R.id.btnHowTo;
      Button btnHowTo = ViewBindings.findChildViewById(rootView, id);
      if (btnHowTo == null) {
        break missingId;
      }

      id = R.id.dialogToolBar;
      View dialogToolBar = ViewBindings.findChildViewById(rootView, id);
      if (dialogToolBar == null) {
        break missingId;
      }
      // Built right after its view is found; the toolbar binding applies its own checks to its
      // subtree.
      DialogToolBarBinding binding_dialogToolBar = DialogToolBarBinding.bind(dialogToolBar);

      // Taken from the root rather than looked up, so it cannot trigger the missing-view path.
      LinearLayout layout = (LinearLayout) rootView;

      // Reached only after all 14 lookups succeed; arguments follow the constructor's parameter
      // order, and two pairs of adjacent parameters share a type.
      return new FragmentBackupOptionsDialogBinding((LinearLayout) rootView,
          BackupBizContactsLabel, BackupBizContactsLayout, BackupBizContactsSwitch, BackupLayout,
          BackupOptionsTitle, BackupPlanLabel, BackupPlanLayout, BackupTextLabel, BackupTextLayout,
          BackupTextSwitch, backupOptionsErrorMessage, btnGetPlan, btnHowTo, binding_dialogToolBar,
          layout);
    }
    // The numeric id is converted to its resource name, such as an entry ending in id/btnHowTo,
    // for a readable message.
    String missingId = rootView.getResources().getResourceName(id);
    // Failing here makes a mismatch between layout and binding visible at bind time rather than as
    // a null field later.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
