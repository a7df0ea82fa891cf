/*
 * Binds the incoming call options dialog: a ScrollView root with fourteen child views plus an
 * included tool bar, each required and found by id. The inflate overloads inflate the layout
 * detached, optionally add it to the parent, and then defer to bind. bind walks the ids in a fixed
 * order and either builds the binding or throws, naming the first missing id. The tool bar is a
 * nested binding built from its own view, so its contents are reached through dialogToolBar.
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

public final class FragmentIncomingCallOptionsDialogBinding implements ViewBinding {
  /**
   * Held privately and exposed only through getRoot, typed as ScrollView.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView CFOptionDetail;

  @NonNull
  public final TextView CFOptionHeading;

  @NonNull
  public final LinearLayout CFOptionLayout;

  @NonNull
  public final TextView CurrentSettingsHeading;

  @NonNull
  public final LinearLayout CurrentSettingsLayout;

  @NonNull
  public final TextView CurrentSettingsValue;

  @NonNull
  public final CardView DataOptionCard;

  @NonNull
  public final TextView DataOptionDetail;

  @NonNull
  public final TextView DataOptionHeading;

  @NonNull
  public final LinearLayout DataOptionLayout;

  @NonNull
  public final TextView IncomingCallsText;

  @NonNull
  public final CardView PSTNOptionCard;

  @NonNull
  public final Button btnHowTo;

  /**
   * A nested binding rather than a view; its root is the view found under R.id.dialogToolBar.
   */
  @NonNull
  public final DialogToolBarBinding dialogToolBar;

  @NonNull
  public final LinearLayout layout;

  /**
   * Private, so instances come only from bind, after every view has been found.
   */
  private FragmentIncomingCallOptionsDialogBinding(@NonNull ScrollView rootView,
      @NonNull TextView CFOptionDetail, @NonNull TextView CFOptionHeading,
      @NonNull LinearLayout CFOptionLayout, @NonNull TextView CurrentSettingsHeading,
      @NonNull LinearLayout CurrentSettingsLayout, @NonNull TextView CurrentSettingsValue,
      @NonNull CardView DataOptionCard, @NonNull TextView DataOptionDetail,
      @NonNull TextView DataOptionHeading, @NonNull LinearLayout DataOptionLayout,
      @NonNull TextView IncomingCallsText, @NonNull CardView PSTNOptionCard,
      @NonNull Button btnHowTo, @NonNull DialogToolBarBinding dialogToolBar,
      @NonNull LinearLayout layout) {
    this.rootView = rootView;
    this.CFOptionDetail = CFOptionDetail;
    this.CFOptionHeading = CFOptionHeading;
    this.CFOptionLayout = CFOptionLayout;
    this.CurrentSettingsHeading = CurrentSettingsHeading;
    this.CurrentSettingsLayout = CurrentSettingsLayout;
    this.CurrentSettingsValue = CurrentSettingsValue;
    this.DataOptionCard = DataOptionCard;
    this.DataOptionDetail = DataOptionDetail;
    this.DataOptionHeading = DataOptionHeading;
    this.DataOptionLayout = DataOptionLayout;
    this.IncomingCallsText = IncomingCallsText;
    this.PSTNOptionCard = PSTNOptionCard;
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
  public static FragmentIncomingCallOptionsDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentIncomingCallOptionsDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation always passes false and attaches afterwards, so the same bind path runs whether or
    // not the root is attached; with attachToParent true the parent must not be null.
    View root = inflater.inflate(R.layout.fragment_incoming_call_options_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentIncomingCallOptionsDialogBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in declaration order and set id before each search, so the thrown message names
    // only the first missing view. Adding a view means adding a block here and a constructor
    // argument in the matching position.
    missingId: {
      id = R.id.CFOptionDetail;
      TextView CFOptionDetail = ViewBindings.findChildViewById(rootView, id);
      if (CFOptionDetail == null) {
        break missingId;
      }

      id = R.id.CFOptionHeading;
      TextView CFOptionHeading = ViewBindings.findChildViewById(rootView, id);
      if (CFOptionHeading == null) {
        break missingId;
      }

      id = R.id.CFOptionLayout;
      LinearLayout CFOptionLayout = ViewBindings.findChildViewById(rootView, id);
      if (CFOptionLayout == null) {
        break missingId;
      }

      id = R.id.CurrentSettingsHeading;
      TextView CurrentSettingsHeading = ViewBindings.findChildViewById(rootView, id);
      if (CurrentSettingsHeading == null) {
        break missingId;
      }

      id = R.id.CurrentSettingsLayout;
      LinearLayout CurrentSettingsLayout = ViewBindings.findChildViewById(rootView, id);
      if (CurrentSettingsLayout == null) {
        break missingId;
      }

      id = R.id.CurrentSettingsValue;
      TextView CurrentSettingsValue = ViewBindings.findChildViewById(rootView, id);
      if (CurrentSettingsValue == null) {
        break missingId;
      }

      id = R.id.DataOptionCard;
      // findChildViewById is generic, so the declared type is the only check; a view of another
      // class under this id fails with ClassCastException at this assignment.
      CardView DataOptionCard = ViewBindings.findChildViewById(rootView, id);
      if (DataOptionCard == null) {
        break missingId;
      }

      id = R.id.DataOptionDetail;
      TextView DataOptionDetail = ViewBindings.findChildViewById(rootView, id);
      if (DataOptionDetail == null) {
        break missingId;
      }

      id = R.id.DataOptionHeading;
      TextView DataOptionHeading = ViewBindings.findChildViewById(rootView, id);
      if (DataOptionHeading == null) {
        break missingId;
      }

      id = R.id.DataOptionLayout;
      LinearLayout DataOptionLayout = ViewBindings.findChildViewById(rootView, id);
      if (DataOptionLayout == null) {
        break missingId;
      }

      id = R.id.IncomingCallsText;
      TextView IncomingCallsText = ViewBindings.findChildViewById(rootView, id);
      if (IncomingCallsText == null) {
        break missingId;
      }

      id = R.id.PSTNOptionCard;
      CardView PSTNOptionCard = ViewBindings.findChildViewById(rootView, id);
      if (PSTNOptionCard == null) {
        break missingId;
      }

      id = R.id.btnHowTo;
      Button btnHowTo = ViewBindings.findChildViewById(rootView, id);
      if (btnHowTo == null) {
        break missingId;
      }

      id = R.id.dialogToolBar;
      // Found as a plain View because the binding built from it, not the view, is what gets
      // stored.
      View dialogToolBar = ViewBindings.findChildViewById(rootView, id);
      if (dialogToolBar == null) {
        break missingId;
      }
      // Built before the layout lookup, so any failure inside DialogToolBarBinding.bind surfaces
      // first.
      DialogToolBarBinding binding_dialogToolBar = DialogToolBarBinding.bind(dialogToolBar);

      id = R.id.layout;
      LinearLayout layout = ViewBindings.findChildViewById(rootView, id);
      if (layout == null) {
        break missingId;
      }

      // The root cast holds only if the layout's top element is a ScrollView, matching getRoot's
      // return type.
      return new FragmentIncomingCallOptionsDialogBinding((ScrollView) rootView, CFOptionDetail,
          CFOptionHeading, CFOptionLayout, CurrentSettingsHeading, CurrentSettingsLayout,
          CurrentSettingsValue, DataOptionCard, DataOptionDetail, DataOptionHeading,
          DataOptionLayout, IncomingCallsText, PSTNOptionCard, btnHowTo, binding_dialogToolBar,
          layout);
    }
    // getResourceName returns the full name, for example "com.welvanex.android:id/btnHowTo".
    String missingId = rootView.getResources().getResourceName(id);
    // Example: if btnHowTo is absent, the message ends in the full name of R.id.btnHowTo and the
    // later ids are never checked.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
