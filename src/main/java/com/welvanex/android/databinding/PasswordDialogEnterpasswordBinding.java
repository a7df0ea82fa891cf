/*
 * Binds the enter-passcode dialog layout to typed, final fields, so callers reach its widgets
 * without repeated lookups. Either inflate overload builds the view tree and hands it to bind.
 * bind resolves each child id once and then builds the instance through the private constructor,
 * which nothing else can call. The fields are set once and never change, so a binding stays tied
 * to the tree it was built from. The layout root must be a LinearLayout, because bind casts it
 * before constructing.
 */
package com.welvanex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvanex.android.R;

/**
 * Holds the root plus twenty-one child views: three Buttons, ImageButtons named zero through nine,
 * four pin TextViews, a header TextView, and the dialpad, linearNumpad and tblPassword containers.
 */
public final class PasswordDialogEnterpasswordBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnCancel;

  @NonNull
  public final Button btnDelete;

  @NonNull
  public final Button btnForgotPassword;

  @NonNull
  public final GridLayout dialpad;

  @NonNull
  public final ImageButton eight;

  @NonNull
  public final ImageButton five;

  @NonNull
  public final ImageButton four;

  @NonNull
  public final LinearLayout linearNumpad;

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
  public final TableLayout tblPassword;

  @NonNull
  public final ImageButton three;

  @NonNull
  public final ImageButton two;

  @NonNull
  public final TextView txtHeader;

  @NonNull
  public final ImageButton zero;

  /**
   * Only bind calls this, and only after every lookup has succeeded, so no field of a built
   * instance is ever null.
   */
  private PasswordDialogEnterpasswordBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnCancel, @NonNull Button btnDelete, @NonNull Button btnForgotPassword,
      @NonNull GridLayout dialpad, @NonNull ImageButton eight, @NonNull ImageButton five,
      @NonNull ImageButton four, @NonNull LinearLayout linearNumpad, @NonNull ImageButton nine,
      @NonNull ImageButton one, @NonNull TextView pinBox0, @NonNull TextView pinBox1,
      @NonNull TextView pinBox2, @NonNull TextView pinBox3, @NonNull ImageButton seven,
      @NonNull ImageButton six, @NonNull TableLayout tblPassword, @NonNull ImageButton three,
      @NonNull ImageButton two, @NonNull TextView txtHeader, @NonNull ImageButton zero) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnDelete = btnDelete;
    this.btnForgotPassword = btnForgotPassword;
    this.dialpad = dialpad;
    this.eight = eight;
    this.five = five;
    this.four = four;
    this.linearNumpad = linearNumpad;
    this.nine = nine;
    this.one = one;
    this.pinBox0 = pinBox0;
    this.pinBox1 = pinBox1;
    this.pinBox2 = pinBox2;
    this.pinBox3 = pinBox3;
    this.seven = seven;
    this.six = six;
    this.tblPassword = tblPassword;
    this.three = three;
    this.two = two;
    this.txtHeader = txtHeader;
    this.zero = zero;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PasswordDialogEnterpasswordBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root gets no layout params from a parent and stays detached;
    // attaching it is left to the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PasswordDialogEnterpasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here, because with true LayoutInflater returns the parent rather than
    // the layout root, and bind would then search the wrong tree. Passing the parent still lets
    // the root's layout params be built for it.
    View root = inflater.inflate(R.layout.password_dialog_enterpassword, parent, false);
    if (attachToParent) {
      // Attaching needs a non-null parent; attachToParent true with a null parent throws here.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up each required child by id, in alphabetical order of id name, and a single absent view
   * aborts the whole binding. Example: if both pinBox2 and zero are absent, the exception names
   * pinBox2, because it is checked first.
   */
  @NonNull
  public static PasswordDialogEnterpasswordBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view, keeping its id for the error.
    int id;
    missingId: {
      id = R.id.btnCancel;
      // findChildViewById searches below rootView, not rootView itself, and returns null when no
      // descendant has the id. A match of another class fails the Button assignment with
      // ClassCastException.
      Button btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btnDelete;
      Button btnDelete = ViewBindings.findChildViewById(rootView, id);
      if (btnDelete == null) {
        break missingId;
      }

      id = R.id.btnForgotPassword;
      Button btnForgotPassword = ViewBindings.findChildViewById(rootView, id);
      if (btnForgotPassword == null) {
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

      id = R.id.linearNumpad;
      LinearLayout linearNumpad = ViewBindings.findChildViewById(rootView, id);
      if (linearNumpad == null) {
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

      id = R.id.tblPassword;
      TableLayout tblPassword = ViewBindings.findChildViewById(rootView, id);
      if (tblPassword == null) {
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

      // The cast needs a LinearLayout root; any other root type fails here with
      // ClassCastException, even after every child was found.
      return new PasswordDialogEnterpasswordBinding((LinearLayout) rootView, btnCancel, btnDelete,
          btnForgotPassword, dialpad, eight, five, four, linearNumpad, nine, one, pinBox0, pinBox1,
          pinBox2, pinBox3, seven, six, tblPassword, three, two, txtHeader, zero);
    }
    // Reached only through a break, so id still holds the id that failed. getResourceName turns it
    // into a package:type/name string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // This is an unchecked exception, so the compiler does not force callers to catch it. One
    // missing view fails the whole bind.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
