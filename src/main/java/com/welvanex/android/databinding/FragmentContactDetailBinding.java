/*
 * Wraps the contact detail layout, a ScrollView holding 34 child views, in one object whose public
 * final fields give typed access to each view. Either inflate method builds the view tree from the
 * layout resource and hands the root to bind, or a caller passes an already inflated root to bind
 * directly. bind looks up every child id in a fixed order and builds the object only when all 34
 * are present. The first missing id stops the search and is reported by resource name in a
 * NullPointerException. After construction nothing is reassigned, so the fields keep pointing at
 * the views found at bind time.
 */
package com.welvanex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvanex.android.R;

/**
 * Implements ViewBinding so that code holding any binding can still reach the root view through
 * getRoot.
 */
public final class FragmentContactDetailBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  /**
   * Each public view field from here down is assigned once in the constructor from the matching
   * lookup in bind. None is ever null, because bind refuses to build the object if any lookup
   * fails.
   */
  @NonNull
  public final TextView addressTitle;

  @NonNull
  public final ImageView editContact;

  @NonNull
  public final TextView emailTitle;

  @NonNull
  public final ImageView imgAddToBusiness;

  @NonNull
  public final ImageView imgBlock;

  @NonNull
  public final ImageView imgContactPhoto;

  @NonNull
  public final ImageView imgSecureChannelInvite;

  @NonNull
  public final RelativeLayout layoutAddToBusiness;

  @NonNull
  public final RelativeLayout layoutAddress;

  @NonNull
  public final RelativeLayout layoutBlock;

  @NonNull
  public final RelativeLayout layoutCompany;

  @NonNull
  public final RelativeLayout layoutContactHeader;

  /**
   * Typed as LinearLayout, unlike most layout fields here, which are RelativeLayout. The lookup in
   * bind casts to this type, so the view with this id must be a LinearLayout or bind throws
   * ClassCastException.
   */
  @NonNull
  public final LinearLayout layoutEmail;

  @NonNull
  public final RelativeLayout layoutFav;

  @NonNull
  public final RelativeLayout layoutGroups;

  @NonNull
  public final RelativeLayout layoutNotes;

  @NonNull
  public final LinearLayout layoutPhoneNumbers;

  @NonNull
  public final RelativeLayout layoutSecureChannelInvite;

  @NonNull
  public final RelativeLayout layoutWebSite;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView txtAddToBusiness;

  @NonNull
  public final TextView txtAddress;

  @NonNull
  public final TextView txtBlock;

  @NonNull
  public final TextView txtCompany;

  @NonNull
  public final TextView txtCompanyHeading;

  @NonNull
  public final TextView txtContactName;

  @NonNull
  public final TextView txtFav;

  @NonNull
  public final TextView txtGroups;

  @NonNull
  public final TextView txtGroupsHeading;

  @NonNull
  public final TextView txtNotes;

  @NonNull
  public final TextView txtNotesHeading;

  @NonNull
  public final TextView txtSecureChannelInvite;

  @NonNull
  public final TextView txtWebSite;

  @NonNull
  public final TextView txtWebSiteHeading;

  /**
   * Private, so instances come only from bind, which has already found every argument. Many
   * neighbouring parameters share a type, so an argument swapped in bind would still compile but
   * bind the wrong view; the order must match exactly.
   */
  private FragmentContactDetailBinding(@NonNull ScrollView rootView,
      @NonNull TextView addressTitle, @NonNull ImageView editContact,
      @NonNull TextView emailTitle, @NonNull ImageView imgAddToBusiness,
      @NonNull ImageView imgBlock, @NonNull ImageView imgContactPhoto,
      @NonNull ImageView imgSecureChannelInvite, @NonNull RelativeLayout layoutAddToBusiness,
      @NonNull RelativeLayout layoutAddress, @NonNull RelativeLayout layoutBlock,
      @NonNull RelativeLayout layoutCompany, @NonNull RelativeLayout layoutContactHeader,
      @NonNull LinearLayout layoutEmail, @NonNull RelativeLayout layoutFav,
      @NonNull RelativeLayout layoutGroups, @NonNull RelativeLayout layoutNotes,
      @NonNull LinearLayout layoutPhoneNumbers,
      @NonNull RelativeLayout layoutSecureChannelInvite,
      @NonNull RelativeLayout layoutWebSite, @NonNull ProgressBar progressBar,
      @NonNull TextView txtAddToBusiness, @NonNull TextView txtAddress, @NonNull TextView txtBlock,
      @NonNull TextView txtCompany, @NonNull TextView txtCompanyHeading,
      @NonNull TextView txtContactName, @NonNull TextView txtFav, @NonNull TextView txtGroups,
      @NonNull TextView txtGroupsHeading, @NonNull TextView txtNotes,
      @NonNull TextView txtNotesHeading, @NonNull TextView txtSecureChannelInvite,
      @NonNull TextView txtWebSite, @NonNull TextView txtWebSiteHeading) {
    this.rootView = rootView;
    this.addressTitle = addressTitle;
    this.editContact = editContact;
    this.emailTitle = emailTitle;
    this.imgAddToBusiness = imgAddToBusiness;
    this.imgBlock = imgBlock;
    this.imgContactPhoto = imgContactPhoto;
    this.imgSecureChannelInvite = imgSecureChannelInvite;
    this.layoutAddToBusiness = layoutAddToBusiness;
    this.layoutAddress = layoutAddress;
    this.layoutBlock = layoutBlock;
    this.layoutCompany = layoutCompany;
    this.layoutContactHeader = layoutContactHeader;
    this.layoutEmail = layoutEmail;
    this.layoutFav = layoutFav;
    this.layoutGroups = layoutGroups;
    this.layoutNotes = layoutNotes;
    this.layoutPhoneNumbers = layoutPhoneNumbers;
    this.layoutSecureChannelInvite = layoutSecureChannelInvite;
    this.layoutWebSite = layoutWebSite;
    this.progressBar = progressBar;
    this.txtAddToBusiness = txtAddToBusiness;
    this.txtAddress = txtAddress;
    this.txtBlock = txtBlock;
    this.txtCompany = txtCompany;
    this.txtCompanyHeading = txtCompanyHeading;
    this.txtContactName = txtContactName;
    this.txtFav = txtFav;
    this.txtGroups = txtGroups;
    this.txtGroupsHeading = txtGroupsHeading;
    this.txtNotes = txtNotes;
    this.txtNotesHeading = txtNotesHeading;
    this.txtSecureChannelInvite = txtSecureChannelInvite;
    this.txtWebSite = txtWebSite;
    this.txtWebSiteHeading = txtWebSiteHeading;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentContactDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentContactDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false to the inflater and attaches afterwards by hand. That way parent only
    // shapes the root's layout parameters, and the view returned is the layout root rather than
    // the parent.
    View root = inflater.inflate(R.layout.fragment_contact_detail, parent, false);
    // Attaching needs a non-null parent; a call with attachToParent true and parent null reaches
    // parent.addView and throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so if a required child is missing, the root is already inside
    // parent when the exception is thrown.
    return bind(root);
  }

  @NonNull
  public static FragmentContactDetailBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that after a break it still holds the id of the lookup
    // that failed, which the message below names.
    int id;
    // Each lookup sets id before searching and breaks out of this block on null. The block ends in
    // a return, so control reaches the code after it only when one id was missing.
    missingId: {
      id = R.id.address_title;
      // findChildViewById is generic, so the result is cast to the declared type on assignment. A
      // view with this id but another class fails with ClassCastException instead of the
      // missing-view message, and the same holds for every lookup below.
      TextView addressTitle = ViewBindings.findChildViewById(rootView, id);
      if (addressTitle == null) {
        // Lookups stop at the first null. If layoutBlock (tenth) and txtNotes (thirtieth) were
        // both absent, only layoutBlock's id reaches the message, and txtNotes is never searched.
        break missingId;
      }

      id = R.id.editContact;
      ImageView editContact = ViewBindings.findChildViewById(rootView, id);
      if (editContact == null) {
        break missingId;
      }

      id = R.id.email_title;
      TextView emailTitle = ViewBindings.findChildViewById(rootView, id);
      if (emailTitle == null) {
        break missingId;
      }

      id = R.id.imgAddToBusiness;
      ImageView imgAddToBusiness = ViewBindings.findChildViewById(rootView, id);
      if (imgAddToBusiness == null) {
        break missingId;
      }

      id = R.id.imgBlock;
      ImageView imgBlock = ViewBindings.findChildViewById(rootView, id);
      if (imgBlock == null) {
        break missingId;
      }

      id = R.id.imgContactPhoto;
      ImageView imgContactPhoto = ViewBindings.findChildViewById(rootView, id);
      if (imgContactPhoto == null) {
        break missingId;
      }

      id = R.id.imgSecureChannelInvite;
      ImageView imgSecureChannelInvite = ViewBindings.findChildViewById(rootView, id);
      if (imgSecureChannelInvite == null) {
        break missingId;
      }

      id = R.id.layoutAddToBusiness;
      RelativeLayout layoutAddToBusiness = ViewBindings.findChildViewById(rootView, id);
      if (layoutAddToBusiness == null) {
        break missingId;
      }

      id = R.id.layoutAddress;
      RelativeLayout layoutAddress = ViewBindings.findChildViewById(rootView, id);
      if (layoutAddress == null) {
        break missingId;
      }

      id = R.id.layoutBlock;
      RelativeLayout layoutBlock = ViewBindings.findChildViewById(rootView, id);
      if (layoutBlock == null) {
        break missingId;
      }

      id = R.id.layoutCompany;
      RelativeLayout layoutCompany = ViewBindings.findChildViewById(rootView, id);
      if (layoutCompany == null) {
        break missingId;
      }

      id = R.id.layoutContactHeader;
      RelativeLayout layoutContactHeader = ViewBindings.findChildViewById(rootView, id);
      if (layoutContactHeader == null) {
        break missingId;
      }

      id = R.id.layoutEmail;
      LinearLayout layoutEmail = ViewBindings.findChildViewById(rootView, id);
      if (layoutEmail == null) {
        break missingId;
      }

      id = R.id.layoutFav;
      RelativeLayout layoutFav = ViewBindings.findChildViewById(rootView, id);
      if (layoutFav == null) {
        break missingId;
      }

      id = R.id.layoutGroups;
      RelativeLayout layoutGroups = ViewBindings.findChildViewById(rootView, id);
      if (layoutGroups == null) {
        break missingId;
      }

      id = R.id.layoutNotes;
      RelativeLayout layoutNotes = ViewBindings.findChildViewById(rootView, id);
      if (layoutNotes == null) {
        break missingId;
      }

      id = R.id.layoutPhoneNumbers;
      LinearLayout layoutPhoneNumbers = ViewBindings.findChildViewById(rootView, id);
      if (layoutPhoneNumbers == null) {
        break missingId;
      }

      id = R.id.layoutSecureChannelInvite;
      RelativeLayout layoutSecureChannelInvite = ViewBindings.findChildViewById(rootView, id);
      if (layoutSecureChannelInvite == null) {
        break missingId;
      }

      id = R.id.layoutWebSite;
      RelativeLayout layoutWebSite = ViewBindings.findChildViewById(rootView, id);
      if (layoutWebSite == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.txtAddToBusiness;
      TextView txtAddToBusiness = ViewBindings.findChildViewById(rootView, id);
      if (txtAddToBusiness == null) {
        break missingId;
      }

      id = R.id.txtAddress;
      TextView txtAddress = ViewBindings.findChildViewById(rootView, id);
      if (txtAddress == null) {
        break missingId;
      }

      id = R.id.txtBlock;
      TextView txtBlock = ViewBindings.findChildViewById(rootView, id);
      if (txtBlock == null) {
        break missingId;
      }

      id = R.id.txtCompany;
      TextView txtCompany = ViewBindings.findChildViewById(rootView, id);
      if (txtCompany == null) {
        break missingId;
      }

      id = R.id.txtCompanyHeading;
      TextView txtCompanyHeading = ViewBindings.findChildViewById(rootView, id);
      if (txtCompanyHeading == null) {
        break missingId;
      }

      id = R.id.txtContactName;
      TextView txtContactName = ViewBindings.findChildViewById(rootView, id);
      if (txtContactName == null) {
        break missingId;
      }

      id = R.id.txtFav;
      TextView txtFav = ViewBindings.findChildViewById(rootView, id);
      if (txtFav == null) {
        break missingId;
      }

      id = R.id.txtGroups;
      TextView txtGroups = ViewBindings.findChildViewById(rootView, id);
      if (txtGroups == null) {
        break missingId;
      }

      id = R.id.txtGroupsHeading;
      TextView txtGroupsHeading = ViewBindings.findChildViewById(rootView, id);
      if (txtGroupsHeading == null) {
        break missingId;
      }

      id = R.id.txtNotes;
      TextView txtNotes = ViewBindings.findChildViewById(rootView, id);
      if (txtNotes == null) {
        break missingId;
      }

      id = R.id.txtNotesHeading;
      TextView txtNotesHeading = ViewBindings.findChildViewById(rootView, id);
      if (txtNotesHeading == null) {
        break missingId;
      }

      id = R.id.txtSecureChannelInvite;
      TextView txtSecureChannelInvite = ViewBindings.findChildViewById(rootView, id);
      if (txtSecureChannelInvite == null) {
        break missingId;
      }

      id = R.id.txtWebSite;
      TextView txtWebSite = ViewBindings.findChildViewById(rootView, id);
      if (txtWebSite == null) {
        break missingId;
      }

      // Last of the 34 lookups; only once it succeeds is every constructor argument known to be
      // non-null.
      id = R.id.txtWebSiteHeading;
      TextView txtWebSiteHeading = ViewBindings.findChildViewById(rootView, id);
      if (txtWebSiteHeading == null) {
        break missingId;
      }

      // The root cast happens only here, after every child was found. The arguments follow the
      // constructor's parameter order one for one.
      return new FragmentContactDetailBinding((ScrollView) rootView, addressTitle, editContact,
          emailTitle, imgAddToBusiness, imgBlock, imgContactPhoto, imgSecureChannelInvite,
          layoutAddToBusiness, layoutAddress, layoutBlock, layoutCompany, layoutContactHeader,
          layoutEmail, layoutFav, layoutGroups, layoutNotes, layoutPhoneNumbers,
          layoutSecureChannelInvite, layoutWebSite, progressBar, txtAddToBusiness, txtAddress,
          txtBlock, txtCompany, txtCompanyHeading, txtContactName, txtFav, txtGroups,
          txtGroupsHeading, txtNotes, txtNotesHeading, txtSecureChannelInvite, txtWebSite,
          txtWebSiteHeading);
    }
    // getResourceName gives the full package:type/entry form, for example
    // com.welvanex.android:id/txtNotes.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means callers never receive a partly bound object; the
    // message is the fixed prefix followed by the resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
