/*
 * Binds the restore-text dialog layout to a holder of typed view references, with the toolbar
 * wrapped in its own nested binding. The two inflate methods create the view tree and delegate to
 * bind, which finds each required view by id. A missing view ends the lookup at once and raises a
 * NullPointerException naming it. Since every field is final and set only in the private
 * constructor, a binding cannot be repointed at another view tree.
 */
package com.welvanex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvanex.android.R;

public final class FragmentRestoreTextDialogBinding implements ViewBinding {
  /**
   * Root handed back by getRoot; bind casts its argument to ScrollView when constructing the
   * binding.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView BackupPlanStatus;

  @NonNull
  public final LinearLayout BackupPlanStatusLayout;

  @NonNull
  public final TextView ErrorMessage;

  @NonNull
  public final TextView RestoreOptionsText;

  @NonNull
  public final CardView RestoreTextCard;

  @NonNull
  public final TextView RestoreTextHeading;

  @NonNull
  public final LinearLayout RestoreTextLayout;

  @NonNull
  public final TextView StartMessage;

  @NonNull
  public final Button btnHowTo;

  /**
   * Holds the toolbar's own binding, built from the toolbar view found in bind, rather than the
   * bare view.
   */
  @NonNull
  public final DialogToolBarBinding dialogToolBar;

  @NonNull
  public final LinearLayout layout;

  private FragmentRestoreTextDialogBinding(@NonNull ScrollView rootView,
      @NonNull TextView BackupPlanStatus, @NonNull LinearLayout BackupPlanStatusLayout,
      @NonNull TextView ErrorMessage, @NonNull TextView RestoreOptionsText,
      @NonNull CardView RestoreTextCard, @NonNull TextView RestoreTextHeading,
      @NonNull LinearLayout RestoreTextLayout, @NonNull TextView StartMessage,
      @NonNull Button btnHowTo, @NonNull DialogToolBarBinding dialogToolBar,
      @NonNull LinearLayout layout) {
    this.rootView = rootView;
    this.BackupPlanStatus = BackupPlanStatus;
    this.BackupPlanStatusLayout = BackupPlanStatusLayout;
    this.ErrorMessage = ErrorMessage;
    this.RestoreOptionsText = RestoreOptionsText;
    this.RestoreTextCard = RestoreTextCard;
    this.RestoreTextHeading = RestoreTextHeading;
    this.RestoreTextLayout = RestoreTextLayout;
    this.StartMessage = StartMessage;
    this.btnHowTo = btnHowTo;
    this.dialogToolBar = dialogToolBar;
    this.layout = layout;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRestoreTextDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for a detached inflate with a null parent, which leaves the root without parent
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRestoreTextDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching, while a non-null parent still shapes the
    // layout params; an attachToParent of true then needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.fragment_restore_text_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // The same binding is produced for an attached or a detached root.
    return bind(root);
  }

  @NonNull
  public static FragmentRestoreTextDialogBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id for the error message.
    int id;
    // Views are resolved one at a time in the order below, and the id of the one being resolved is
    // kept in id, so a failure reports the earliest absent view and skips the rest.
    missingId: {
      id = R.id.BackupPlanStatus;
      // Looks only among rootView's descendants, so the root's own id never matches.
      TextView BackupPlanStatus = ViewBindings.findChildViewById(rootView, id);
      if (BackupPlanStatus == null) {
        break missingId;
      }

      id = R.id.BackupPlanStatusLayout;
      LinearLayout BackupPlanStatusLayout = ViewBindings.findChildViewById(rootView, id);
      if (BackupPlanStatusLayout == null) {
        break missingId;
      }

      id = R.id.ErrorMessage;
      TextView ErrorMessage = ViewBindings.findChildViewById(rootView, id);
      if (ErrorMessage == null) {
        break missingId;
      }

      id = R.id.RestoreOptionsText;
      TextView RestoreOptionsText = ViewBindings.findChildViewById(rootView, id);
      if (RestoreOptionsText == null) {
        break missingId;
      }

      id = R.id.RestoreTextCard;
      CardView RestoreTextCard = ViewBindings.findChildViewById(rootView, id);
      if (RestoreTextCard == null) {
        break missingId;
      }

      id = R.id.RestoreTextHeading;
      TextView RestoreTextHeading = ViewBindings.findChildViewById(rootView, id);
      if (RestoreTextHeading == null) {
        break missingId;
      }

      id = R.id.RestoreTextLayout;
      LinearLayout RestoreTextLayout = ViewBindings.findChildViewById(rootView, id);
      if (RestoreTextLayout == null) {
        break missingId;
      }

      id = R.id.StartMessage;
      TextView StartMessage = ViewBindings.findChildViewById(rootView, id);
      if (StartMessage == null) {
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
      // The toolbar binding is built as soon as its view is found, ahead of the final layout
      // lookup.
      DialogToolBarBinding binding_dialogToolBar = DialogToolBarBinding.bind(dialogToolBar);

      id = R.id.layout;
      LinearLayout layout = ViewBindings.findChildViewById(rootView, id);
      if (layout == null) {
        break missingId;
      }

      // Every required view was found; a root that is not a ScrollView makes this cast throw
      // ClassCastException.
      return new FragmentRestoreTextDialogBinding((ScrollView) rootView, BackupPlanStatus,
          BackupPlanStatusLayout, ErrorMessage, RestoreOptionsText, RestoreTextCard,
          RestoreTextHeading, RestoreTextLayout, StartMessage, btnHowTo, binding_dialogToolBar,
          layout);
    }
    // Only reached by a break, with id naming the missing view; its resource name goes into the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
