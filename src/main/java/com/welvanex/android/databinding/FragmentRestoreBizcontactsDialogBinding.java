/*
 * Wraps an inflated restore-contacts dialog layout in an object holding typed references to its
 * views, with the toolbar held as its own nested binding. Both inflate overloads inflate the
 * layout and hand the root to bind. bind looks up each required view once and throws with the
 * resource name of the first one absent. The references are final and set only in the private
 * constructor, so a binding always reflects the view tree it was built from.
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

public final class FragmentRestoreBizcontactsDialogBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts whatever view it is given to this type.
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
  public final CardView RestoreContactsCard;

  @NonNull
  public final TextView RestoreOptionsText;

  @NonNull
  public final TextView RestoreTextHeading;

  @NonNull
  public final LinearLayout RestoreTextLayout;

  @NonNull
  public final TextView StartMessage;

  @NonNull
  public final Button btnHowTo;

  /**
   * Holds a DialogToolBarBinding built around the toolbar view, not the view itself, so the
   * toolbar's children are reached through it.
   */
  @NonNull
  public final DialogToolBarBinding dialogToolBar;

  @NonNull
  public final LinearLayout layout;

  private FragmentRestoreBizcontactsDialogBinding(@NonNull ScrollView rootView,
      @NonNull TextView BackupPlanStatus, @NonNull LinearLayout BackupPlanStatusLayout,
      @NonNull TextView ErrorMessage, @NonNull CardView RestoreContactsCard,
      @NonNull TextView RestoreOptionsText, @NonNull TextView RestoreTextHeading,
      @NonNull LinearLayout RestoreTextLayout, @NonNull TextView StartMessage,
      @NonNull Button btnHowTo, @NonNull DialogToolBarBinding dialogToolBar,
      @NonNull LinearLayout layout) {
    this.rootView = rootView;
    this.BackupPlanStatus = BackupPlanStatus;
    this.BackupPlanStatusLayout = BackupPlanStatusLayout;
    this.ErrorMessage = ErrorMessage;
    this.RestoreContactsCard = RestoreContactsCard;
    this.RestoreOptionsText = RestoreOptionsText;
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
  public static FragmentRestoreBizcontactsDialogBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With no parent the root gets no layout params from a container and is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRestoreBizcontactsDialogBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false still lets a non-null parent supply layout params;
    // attaching is then done by hand, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_restore_bizcontacts_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs on the new root whether or not it was attached.
    return bind(root);
  }

  @NonNull
  public static FragmentRestoreBizcontactsDialogBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id for the error message.
    int id;
    // Lookups run in a fixed order and id is set before each one, so the reported name is that of
    // the earliest missing view in this order; views after it are not checked.
    missingId: {
      id = R.id.BackupPlanStatus;
      // findChildViewById searches among rootView's children, so only a descendant carrying this
      // id matches.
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

      id = R.id.RestoreContactsCard;
      CardView RestoreContactsCard = ViewBindings.findChildViewById(rootView, id);
      if (RestoreContactsCard == null) {
        break missingId;
      }

      id = R.id.RestoreOptionsText;
      TextView RestoreOptionsText = ViewBindings.findChildViewById(rootView, id);
      if (RestoreOptionsText == null) {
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
      // The toolbar is wrapped in its own binding as soon as it is found, before layout is looked
      // up.
      DialogToolBarBinding binding_dialogToolBar = DialogToolBarBinding.bind(dialogToolBar);

      id = R.id.layout;
      LinearLayout layout = ViewBindings.findChildViewById(rootView, id);
      if (layout == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root view is not a ScrollView.
      return new FragmentRestoreBizcontactsDialogBinding((ScrollView) rootView, BackupPlanStatus,
          BackupPlanStatusLayout, ErrorMessage, RestoreContactsCard, RestoreOptionsText,
          RestoreTextHeading, RestoreTextLayout, StartMessage, btnHowTo, binding_dialogToolBar,
          layout);
    }
    // Reached only after a break, when id still holds the id that was not found; getResourceName
    // turns it into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
