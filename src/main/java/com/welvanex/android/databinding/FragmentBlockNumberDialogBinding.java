/*
 * Wraps the block-number dialog layout in typed, non-null view references. inflate builds the tree
 * from R.layout.fragment_block_number_dialog and passes the root to bind. bind looks up a heading,
 * two row layouts, the country code text, the flag button, a nested toolbar binding, an error text
 * view and the number input. If any is missing it throws instead of returning a partial binding.
 */
package com.welvanex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvanex.android.R;

public final class FragmentBlockNumberDialogBinding implements ViewBinding {
  /**
   * Same object as layout, since bind casts one root view for both.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView blockNumberHeading;

  @NonNull
  public final LinearLayout blockNumberLayout;

  @NonNull
  public final LinearLayout blockSettingsLayout;

  @NonNull
  public final TextView countryCode;

  @NonNull
  public final ImageButton countryFlag;

  @NonNull
  public final DialogToolBarBinding dialogToolBar;

  @NonNull
  public final TextView errorMessage;

  /**
   * Equals getRoot(); not a separate child.
   */
  @NonNull
  public final LinearLayout layout;

  @NonNull
  public final EditText phoneNumber;

  private FragmentBlockNumberDialogBinding(@NonNull LinearLayout rootView,
      @NonNull TextView blockNumberHeading, @NonNull LinearLayout blockNumberLayout,
      @NonNull LinearLayout blockSettingsLayout, @NonNull TextView countryCode,
      @NonNull ImageButton countryFlag, @NonNull DialogToolBarBinding dialogToolBar,
      @NonNull TextView errorMessage, @NonNull LinearLayout layout,
      @NonNull EditText phoneNumber) {
    this.rootView = rootView;
    this.blockNumberHeading = blockNumberHeading;
    this.blockNumberLayout = blockNumberLayout;
    this.blockSettingsLayout = blockSettingsLayout;
    this.countryCode = countryCode;
    this.countryFlag = countryFlag;
    this.dialogToolBar = dialogToolBar;
    this.errorMessage = errorMessage;
    this.layout = layout;
    this.phoneNumber = phoneNumber;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBlockNumberDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent must be non-null if attachToParent is true, since addView is then called on it.
   */
  @NonNull
  public static FragmentBlockNumberDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_block_number_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Requires a LinearLayout root. The cast for layout runs after errorMessage is found, so a wrong
   * root type throws ClassCastException only if the first seven lookups succeed.
   */
  @NonNull
  public static FragmentBlockNumberDialogBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id below.
    int id;
    // Every lookup stores its id first, so a break leaves id naming the missing view for the
    // message below.
    missingId: {
      id = R.id.blockNumberHeading;
      TextView blockNumberHeading = ViewBindings.findChildViewById(rootView, id);
      if (blockNumberHeading == null) {
        break missingId;
      }

      id = R.id.blockNumberLayout;
      LinearLayout blockNumberLayout = ViewBindings.findChildViewById(rootView, id);
      if (blockNumberLayout == null) {
        break missingId;
      }

      id = R.id.blockSettingsLayout;
      LinearLayout blockSettingsLayout = ViewBindings.findChildViewById(rootView, id);
      if (blockSettingsLayout == null) {
        break missingId;
      }

      id = R.id.countryCode;
      TextView countryCode = ViewBindings.findChildViewById(rootView, id);
      if (countryCode == null) {
        break missingId;
      }

      id = R.id.countryFlag;
      ImageButton countryFlag = ViewBindings.findChildViewById(rootView, id);
      if (countryFlag == null) {
        break missingId;
      }

      id = R.id.dialogToolBar;
      View dialogToolBar = ViewBindings.findChildViewById(rootView, id);
      if (dialogToolBar == null) {
        break missingId;
      }
      // The nested toolbar binding is created before the remaining lookups, and it is simply
      // dropped if one of them fails.
      DialogToolBarBinding binding_dialogToolBar = DialogToolBarBinding.bind(dialogToolBar);

      id = R.id.errorMessage;
      TextView errorMessage = ViewBindings.findChildViewById(rootView, id);
      if (errorMessage == null) {
        break missingId;
      }

      // Comes from the root itself, so id is not changed and no missing-view check applies.
      LinearLayout layout = (LinearLayout) rootView;

      id = R.id.phoneNumber;
      EditText phoneNumber = ViewBindings.findChildViewById(rootView, id);
      if (phoneNumber == null) {
        break missingId;
      }

      // Constructed only when every view was found, with arguments in the constructor's parameter
      // order.
      return new FragmentBlockNumberDialogBinding((LinearLayout) rootView, blockNumberHeading,
          blockNumberLayout, blockSettingsLayout, countryCode, countryFlag, binding_dialogToolBar,
          errorMessage, layout, phoneNumber);
    }
    // Turns the failing id into a resource name, such as one ending in id/phoneNumber, then throws
    // with it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
