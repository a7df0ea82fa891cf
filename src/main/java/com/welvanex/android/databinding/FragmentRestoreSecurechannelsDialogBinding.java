/*
 * Gives typed access to the views of the secure-channels restore dialog layout, including a nested
 * binding for its toolbar. inflate builds the view tree from the layout resource and passes the
 * root to bind. bind resolves every required view in turn and throws a NullPointerException naming
 * the first one it cannot find. All fields are final and assigned once in the private constructor.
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

public final class FragmentRestoreSecurechannelsDialogBinding implements ViewBinding {
  /**
   * The dialog's root; bind requires the view it receives to be a ScrollView.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView ErrorMessage;

  @NonNull
  public final CardView RestoreCard;

  @NonNull
  public final TextView RestoreHeading;

  @NonNull
  public final LinearLayout RestoreLayout;

  @NonNull
  public final TextView RestoreOptionsText;

  @NonNull
  public final TextView SecureChannelConnections;

  @NonNull
  public final TextView StartMessage;

  @NonNull
  public final Button btnHowTo;

  /**
   * A nested binding over the toolbar's view rather than the view itself.
   */
  @NonNull
  public final DialogToolBarBinding dialogToolBar;

  @NonNull
  public final LinearLayout layout;

  private FragmentRestoreSecurechannelsDialogBinding(@NonNull ScrollView rootView,
      @NonNull TextView ErrorMessage, @NonNull CardView RestoreCard,
      @NonNull TextView RestoreHeading, @NonNull LinearLayout RestoreLayout,
      @NonNull TextView RestoreOptionsText, @NonNull TextView SecureChannelConnections,
      @NonNull TextView StartMessage, @NonNull Button btnHowTo,
      @NonNull DialogToolBarBinding dialogToolBar, @NonNull LinearLayout layout) {
    this.rootView = rootView;
    this.ErrorMessage = ErrorMessage;
    this.RestoreCard = RestoreCard;
    this.RestoreHeading = RestoreHeading;
    this.RestoreLayout = RestoreLayout;
    this.RestoreOptionsText = RestoreOptionsText;
    this.SecureChannelConnections = SecureChannelConnections;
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
  public static FragmentRestoreSecurechannelsDialogBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Equivalent to inflating with a null parent and no attaching, so the result has no parent
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRestoreSecurechannelsDialogBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout params here; the root is added to it afterwards
    // only if attachToParent is true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_restore_securechannels_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // The returned binding points at the root whether or not it was added to parent.
    return bind(root);
  }

  @NonNull
  public static FragmentRestoreSecurechannelsDialogBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id for the error message.
    int id;
    // Because id is assigned before every lookup, breaking out leaves it holding the first missing
    // view's id in the order below.
    missingId: {
      id = R.id.ErrorMessage;
      // Matches only descendants of rootView, not rootView itself.
      TextView ErrorMessage = ViewBindings.findChildViewById(rootView, id);
      if (ErrorMessage == null) {
        break missingId;
      }

      id = R.id.RestoreCard;
      CardView RestoreCard = ViewBindings.findChildViewById(rootView, id);
      if (RestoreCard == null) {
        break missingId;
      }

      id = R.id.RestoreHeading;
      TextView RestoreHeading = ViewBindings.findChildViewById(rootView, id);
      if (RestoreHeading == null) {
        break missingId;
      }

      id = R.id.RestoreLayout;
      LinearLayout RestoreLayout = ViewBindings.findChildViewById(rootView, id);
      if (RestoreLayout == null) {
        break missingId;
      }

      id = R.id.RestoreOptionsText;
      TextView RestoreOptionsText = ViewBindings.findChildViewById(rootView, id);
      if (RestoreOptionsText == null) {
        break missingId;
      }

      id = R.id.SecureChannelConnections;
      TextView SecureChannelConnections = ViewBindings.findChildViewById(rootView, id);
      if (SecureChannelConnections == null) {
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
      // Wrapping happens immediately, so the toolbar binding exists before the final layout
      // lookup.
      DialogToolBarBinding binding_dialogToolBar = DialogToolBarBinding.bind(dialogToolBar);

      id = R.id.layout;
      LinearLayout layout = ViewBindings.findChildViewById(rootView, id);
      if (layout == null) {
        break missingId;
      }

      // All ten views were found; the root cast fails with ClassCastException if the layout root
      // is not a ScrollView.
      return new FragmentRestoreSecurechannelsDialogBinding((ScrollView) rootView, ErrorMessage,
          RestoreCard, RestoreHeading, RestoreLayout, RestoreOptionsText, SecureChannelConnections,
          StartMessage, btnHowTo, binding_dialogToolBar, layout);
    }
    // The numeric id is turned into its resource name so the message says which view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
