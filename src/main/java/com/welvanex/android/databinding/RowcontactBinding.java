/*
 * Binds the rowcontact layout: bind looks up each required view below the LinearLayout root by id,
 * and for the included rowactions view it delegates to RowactionsBinding.bind and keeps the
 * resulting binding rather than the raw view. The constructor stores these references and getRoot
 * returns the root. A missing view, in this layout or in the included one, ends binding with a
 * NullPointerException naming its resource.
 */
package com.welvanex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvanex.android.R;

public final class RowcontactBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imgDelete;

  @NonNull
  public final ImageView imgFavorite;

  @NonNull
  public final LinearLayout layoutActions;

  /**
   * A nested binding, not a view; its own fields reach the text views of the included actions
   * layout.
   */
  @NonNull
  public final RowactionsBinding rowactions;

  @NonNull
  public final TableRow tableRowAlphabet;

  @NonNull
  public final TableLayout tblMyGroup;

  @NonNull
  public final TableRow trGroup;

  @NonNull
  public final TextView txtCharacter;

  @NonNull
  public final TextView txtName;

  private RowcontactBinding(@NonNull LinearLayout rootView, @NonNull ImageView imgDelete,
      @NonNull ImageView imgFavorite, @NonNull LinearLayout layoutActions,
      @NonNull RowactionsBinding rowactions, @NonNull TableRow tableRowAlphabet,
      @NonNull TableLayout tblMyGroup, @NonNull TableRow trGroup, @NonNull TextView txtCharacter,
      @NonNull TextView txtName) {
    this.rootView = rootView;
    this.imgDelete = imgDelete;
    this.imgFavorite = imgFavorite;
    this.layoutActions = layoutActions;
    this.rowactions = rowactions;
    this.tableRowAlphabet = tableRowAlphabet;
    this.tblMyGroup = tblMyGroup;
    this.trGroup = trGroup;
    this.txtCharacter = txtCharacter;
    this.txtName = txtName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowcontactBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowcontactBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so the returned view is this layout's root even when a parent is passed;
    // addView then attaches it and needs parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.rowcontact, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowcontactBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.imgDelete;
      ImageView imgDelete = ViewBindings.findChildViewById(rootView, id);
      if (imgDelete == null) {
        break missingId;
      }

      id = R.id.imgFavorite;
      ImageView imgFavorite = ViewBindings.findChildViewById(rootView, id);
      if (imgFavorite == null) {
        break missingId;
      }

      // This field comes from its own lookup below the root and is not taken from the nested
      // binding's layoutActions.
      id = R.id.layoutActions;
      LinearLayout layoutActions = ViewBindings.findChildViewById(rootView, id);
      if (layoutActions == null) {
        break missingId;
      }

      id = R.id.rowactions;
      // Fetched as a plain View because only its presence is checked here; its typed children are
      // resolved by the nested bind.
      View rowactions = ViewBindings.findChildViewById(rootView, id);
      if (rowactions == null) {
        break missingId;
      }
      // The nested bind can throw its own NullPointerException, naming an id from the included
      // layout, and it casts this view to LinearLayout, so that view's type must match.
      RowactionsBinding binding_rowactions = RowactionsBinding.bind(rowactions);

      id = R.id.tableRowAlphabet;
      TableRow tableRowAlphabet = ViewBindings.findChildViewById(rootView, id);
      if (tableRowAlphabet == null) {
        break missingId;
      }

      id = R.id.tblMyGroup;
      TableLayout tblMyGroup = ViewBindings.findChildViewById(rootView, id);
      if (tblMyGroup == null) {
        break missingId;
      }

      id = R.id.trGroup;
      TableRow trGroup = ViewBindings.findChildViewById(rootView, id);
      if (trGroup == null) {
        break missingId;
      }

      id = R.id.txtCharacter;
      TextView txtCharacter = ViewBindings.findChildViewById(rootView, id);
      if (txtCharacter == null) {
        break missingId;
      }

      id = R.id.txtName;
      TextView txtName = ViewBindings.findChildViewById(rootView, id);
      if (txtName == null) {
        break missingId;
      }

      // Reached only when the included layout bound fully too, so binding_rowactions is never
      // partly filled.
      return new RowcontactBinding((LinearLayout) rootView, imgDelete, imgFavorite, layoutActions,
          binding_rowactions, tableRowAlphabet, tblMyGroup, trGroup, txtCharacter, txtName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
