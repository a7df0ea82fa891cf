/*
 * Binds the rowcountry layout to typed fields: inflate builds the tree under a LinearLayout root,
 * bind finds the header row, flag image, table and country text views by id, and the private
 * constructor stores them. No field repeats the root; it is reachable only through getRoot. A
 * missing view ends binding with a NullPointerException naming its resource.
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

public final class RowcountryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TableRow countryHeader;

  @NonNull
  public final TextView countryHeaderText;

  @NonNull
  public final ImageView imgFlag;

  @NonNull
  public final TableLayout tabRow;

  @NonNull
  public final TableRow trCountry;

  @NonNull
  public final TextView txtCountry;

  @NonNull
  public final TextView txtCountryCode;

  private RowcountryBinding(@NonNull LinearLayout rootView, @NonNull TableRow countryHeader,
      @NonNull TextView countryHeaderText, @NonNull ImageView imgFlag,
      @NonNull TableLayout tabRow, @NonNull TableRow trCountry, @NonNull TextView txtCountry,
      @NonNull TextView txtCountryCode) {
    this.rootView = rootView;
    this.countryHeader = countryHeader;
    this.countryHeaderText = countryHeaderText;
    this.imgFlag = imgFlag;
    this.tabRow = tabRow;
    this.trCountry = trCountry;
    this.txtCountry = txtCountry;
    this.txtCountryCode = txtCountryCode;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowcountryBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so root layout params from the XML are dropped and the view stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowcountryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so the return value is the row's own root; the parent only supplies layout
    // params, and addView needs parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.rowcountry, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowcountryBinding bind(@NonNull View rootView) {
    int id;
    // Lookups go in alphabetical field order, each setting id first, so when several views are
    // absent the one reported is the first in that order.
    missingId: {
      id = R.id.countryHeader;
      TableRow countryHeader = ViewBindings.findChildViewById(rootView, id);
      if (countryHeader == null) {
        break missingId;
      }

      id = R.id.countryHeaderText;
      TextView countryHeaderText = ViewBindings.findChildViewById(rootView, id);
      if (countryHeaderText == null) {
        break missingId;
      }

      id = R.id.imgFlag;
      ImageView imgFlag = ViewBindings.findChildViewById(rootView, id);
      if (imgFlag == null) {
        break missingId;
      }

      id = R.id.tabRow;
      // The declared type decides the cast on assignment; a view with this id that is not a
      // TableLayout throws ClassCastException.
      TableLayout tabRow = ViewBindings.findChildViewById(rootView, id);
      if (tabRow == null) {
        break missingId;
      }

      id = R.id.trCountry;
      TableRow trCountry = ViewBindings.findChildViewById(rootView, id);
      if (trCountry == null) {
        break missingId;
      }

      id = R.id.txtCountry;
      TextView txtCountry = ViewBindings.findChildViewById(rootView, id);
      if (txtCountry == null) {
        break missingId;
      }

      id = R.id.txtCountryCode;
      TextView txtCountryCode = ViewBindings.findChildViewById(rootView, id);
      if (txtCountryCode == null) {
        break missingId;
      }

      // The root cast happens only after all lookups succeed, so a missing view is reported before
      // a root of the wrong type is.
      return new RowcountryBinding((LinearLayout) rootView, countryHeader, countryHeaderText,
          imgFlag, tabRow, trCountry, txtCountry, txtCountryCode);
    }
    // The message carries the full resource name, for example
    // "com.welvanex.android:id/txtCountryCode".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
