/*
 * Binds the set-passcode dialog layout, exposing its keypad, four pin boxes, header and error
 * texts, and cancel and delete buttons as final fields. Both inflate overloads build the tree and
 * pass it to bind. bind resolves every child before the private constructor runs, so a built
 * instance never has a null field. The root must be a LinearLayout. Compared with the
 * enter-passcode binding, it adds an error TextView and has no forgot-password button or numpad
 * and password containers.
 */
package com.welvanex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvanex.android.R;

/**
 * Holds the root and nineteen children: two Buttons, ImageButtons named zero through nine, four
 * pin TextViews, header and error TextViews, and the dialpad GridLayout.
 */
public final class PasswordDialogSetpasswordBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnCancel;

  @NonNull
  public final Button btnDelete;

  @NonNull
  public final GridLayout dialpad;

  @NonNull
  public final ImageButton eight;

  @NonNull
  public final ImageButton five;

  @NonNull
  public final ImageButton four;

  @NonNull
  public final ImageButton nine;

  @NonNull
  public final ImageButton one;

  @NonNull
  public final TextView pinBox0;

  @NonNull
  public final TextView pinBox1;

  @NonNull
  public final TextView pinBox2;

  @NonNull
  public final TextView pinBox3;

  @NonNull
  public final ImageButton seven;

  @NonNull
  public final ImageButton six;

  @NonNull
  public final ImageButton three;

  @NonNull
  public final ImageButton two;

  @NonNull
  public final TextView txtError;

  @NonNull
  public final TextView txtHeader;

  @NonNull
  public final ImageButton zero;

  /**
   * Reachable only from bind, after all lookups have passed.
   */
  private PasswordDialogSetpasswordBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnCancel, @NonNull Button btnDelete, @NonNull GridLayout dialpad,
      @NonNull ImageButton eight, @NonNull ImageButton five, @NonNull ImageButton four,
      @NonNull ImageButton nine, @NonNull ImageButton one, @NonNull TextView pinBox0,
      @NonNull TextView pinBox1, @NonNull TextView pinBox2, @NonNull TextView pinBox3,
      @NonNull ImageButton seven, @NonNull ImageButton six, @NonNull ImageButton three,
      @NonNull ImageButton two, @NonNull TextView txtError, @NonNull TextView txtHeader,
      @NonNull ImageButton zero) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnDelete = btnDelete;
    this.dialpad = dialpad;
    this.eight = eight;
    this.five = five;
    this.four = four;
    this.nine = nine;
    this.one = one;
    this.pinBox0 = pinBox0;
    this.pinBox1 = pinBox1;
    this.pinBox2 = pinBox2;
    this.pinBox3 = pinBox3;
    this.seven = seven;
    this.six = six;
    this.three = three;
    this.two = two;
    this.txtError = txtError;
    this.txtHeader = txtHeader;
    this.zero = zero;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PasswordDialogSetpasswordBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout params are not set from a parent, and the view stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PasswordDialogSetpasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false because with true, inflate returns the parent and bind would be handed
    // the wrong view. The parent is still used to build the root's layout params.
    View root = inflater.inflate(R.layout.password_dialog_setpassword, parent, false);
    if (attachToParent) {
      // Valid only with a non-null parent; a null parent with attachToParent true throws here.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up ids in alphabetical order of name and stops at the first gap. Example: a layout
   * missing both txtError and zero reports txtError, because it is checked earlier.
   */
  @NonNull
  public static PasswordDialogSetpasswordBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view, keeping its id for the error.
    int id;
    missingId: {
      id = R.id.btnCancel;
      // Returns null when no view below rootView has the id. A match of a different class fails
      // the Button assignment with ClassCastException.
      Button btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btnDelete;
      Button btnDelete = ViewBindings.findChildViewById(rootView, id);
      if (btnDelete == null) {
        break missingId;
      }

      id = R.id.dialpad;
      GridLayout dialpad = ViewBindings.findChildViewById(rootView, id);
      if (dialpad == null) {
        break missingId;
      }

      id = R.id.eight;
      ImageButton eight = ViewBindings.findChildViewById(rootView, id);
      if (eight == null) {
        break missingId;
      }

      id = R.id.five;
      ImageButton five = ViewBindings.findChildViewById(rootView, id);
      if (five == null) {
        break missingId;
      }

      id = R.id.four;
      ImageButton four = ViewBindings.findChildViewById(rootView, id);
      if (four == null) {
        break missingId;
      }

      id = R.id.nine;
      ImageButton nine = ViewBindings.findChildViewById(rootView, id);
      if (nine == null) {
        break missingId;
      }

      id = R.id.one;
      ImageButton one = ViewBindings.findChildViewById(rootView, id);
      if (one == null) {
        break missingId;
      }

      id = R.id.pinBox0;
      TextView pinBox0 = ViewBindings.findChildViewById(rootView, id);
      if (pinBox0 == null) {
        break missingId;
      }

      id = R.id.pinBox1;
      TextView pinBox1 = ViewBindings.findChildViewById(rootView, id);
      if (pinBox1 == null) {
        break missingId;
      }

      id = R.id.pinBox2;
      TextView pinBox2 = ViewBindings.findChildViewById(rootView, id);
      if (pinBox2 == null) {
        break missingId;
      }

      id = R.id.pinBox3;
      TextView pinBox3 = ViewBindings.findChildViewById(rootView, id);
      if (pinBox3 == null) {
        break missingId;
      }

      id = R.id.seven;
      ImageButton seven = ViewBindings.findChildViewById(rootView, id);
      if (seven == null) {
        break missingId;
      }

      id = R.id.six;
      ImageButton six = ViewBindings.findChildViewById(rootView, id);
      if (six == null) {
        break missingId;
      }

      id = R.id.three;
      ImageButton three = ViewBindings.findChildViewById(rootView, id);
      if (three == null) {
        break missingId;
      }

      id = R.id.two;
      ImageButton two = ViewBindings.findChildViewById(rootView, id);
      if (two == null) {
        break missingId;
      }

      id = R.id.txtError;
      TextView txtError = ViewBindings.findChildViewById(rootView, id);
      if (txtError == null) {
        break missingId;
      }

      id = R.id.txtHeader;
      TextView txtHeader = ViewBindings.findChildViewById(rootView, id);
      if (txtHeader == null) {
        break missingId;
      }

      id = R.id.zero;
      ImageButton zero = ViewBindings.findChildViewById(rootView, id);
      if (zero == null) {
        break missingId;
      }

      // The root cast requires a LinearLayout; any other type throws ClassCastException, even
      // though every child lookup has already succeeded.
      return new PasswordDialogSetpasswordBinding((LinearLayout) rootView, btnCancel, btnDelete,
          dialpad, eight, five, four, nine, one, pinBox0, pinBox1, pinBox2, pinBox3, seven, six,
          three, two, txtError, txtHeader, zero);
    }
    // Only reached by break. id holds the failing lookup, and getResourceName gives it a readable
    // package:type/name form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
