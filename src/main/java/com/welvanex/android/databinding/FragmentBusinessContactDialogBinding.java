/*
 * Holds typed references to the views of the fragment_business_contact_dialog layout, so callers
 * reach them through fields instead of repeated id lookups. Callers use one of the two inflate
 * methods, or bind on a view that is already inflated. Both inflate methods end in bind, which
 * finds each required view by id, wraps the included toolbar in its own binding and passes
 * everything to the private constructor. If a required view is absent, bind throws instead of
 * returning a partial object, so every public field of a returned instance refers to a real view.
 */
package com.welvanex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.welvanex.android.R;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * All fields are final and set once in the constructor, so an instance never changes after bind
 * returns it.
 */
public final class FragmentBusinessContactDialogBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot. It is the same object as the public layout field,
   * since bind fills both from rootView cast to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView addEmail;

  @NonNull
  public final TextView addPhone;

  @NonNull
  public final Button btnDeleteContact;

  @NonNull
  public final NestedScrollView contentRelative;

  /**
   * Holds a nested binding for the included toolbar rather than the raw toolbar view, so the
   * toolbar's own children are reached through that binding's fields.
   */
  @NonNull
  public final DialogToolBarBinding dialogToolBar;

  @NonNull
  public final CircleImageView ivProfilePic;

  /**
   * Not found by id: bind fills it with the root view itself, so it is always the object getRoot
   * returns.
   */
  @NonNull
  public final LinearLayout layout;

  @NonNull
  public final LinearLayout llEmail;

  @NonNull
  public final LinearLayout llPhoneNum;

  @NonNull
  public final RecyclerView lstEmail;

  @NonNull
  public final RecyclerView lstPhones;

  @NonNull
  public final RelativeLayout relativeLayoutImageProfile;

  @NonNull
  public final TextInputEditText txtAddress;

  @NonNull
  public final TextInputEditText txtCompany;

  @NonNull
  public final TextInputEditText txtFirstName;

  @NonNull
  public final TextInputLayout txtFirstNameLayout;

  @NonNull
  public final TextInputEditText txtGroups;

  @NonNull
  public final TextInputEditText txtLastName;

  @NonNull
  public final TextInputEditText txtNotes;

  @NonNull
  public final TextInputEditText txtWebsite;

  /**
   * Private, so the only way to get an instance is through bind, which has already checked every
   * argument for null.
   */
  private FragmentBusinessContactDialogBinding(@NonNull LinearLayout rootView,
      @NonNull TextView addEmail, @NonNull TextView addPhone, @NonNull Button btnDeleteContact,
      @NonNull NestedScrollView contentRelative, @NonNull DialogToolBarBinding dialogToolBar,
      @NonNull CircleImageView ivProfilePic, @NonNull LinearLayout layout,
      @NonNull LinearLayout llEmail, @NonNull LinearLayout llPhoneNum,
      @NonNull RecyclerView lstEmail, @NonNull RecyclerView lstPhones,
      @NonNull RelativeLayout relativeLayoutImageProfile, @NonNull TextInputEditText txtAddress,
      @NonNull TextInputEditText txtCompany, @NonNull TextInputEditText txtFirstName,
      @NonNull TextInputLayout txtFirstNameLayout, @NonNull TextInputEditText txtGroups,
      @NonNull TextInputEditText txtLastName, @NonNull TextInputEditText txtNotes,
      @NonNull TextInputEditText txtWebsite) {
    this.rootView = rootView;
    this.addEmail = addEmail;
    this.addPhone = addPhone;
    this.btnDeleteContact = btnDeleteContact;
    this.contentRelative = contentRelative;
    this.dialogToolBar = dialogToolBar;
    this.ivProfilePic = ivProfilePic;
    this.layout = layout;
    this.llEmail = llEmail;
    this.llPhoneNum = llPhoneNum;
    this.lstEmail = lstEmail;
    this.lstPhones = lstPhones;
    this.relativeLayoutImageProfile = relativeLayoutImageProfile;
    this.txtAddress = txtAddress;
    this.txtCompany = txtCompany;
    this.txtFirstName = txtFirstName;
    this.txtFirstNameLayout = txtFirstNameLayout;
    this.txtGroups = txtGroups;
    this.txtLastName = txtLastName;
    this.txtNotes = txtNotes;
    this.txtWebsite = txtWebsite;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBusinessContactDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a container, so the root gets no layout params from a parent and is
    // attached nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBusinessContactDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false only lets parent supply the root's layout params. The root
    // is then added by hand, so bind sees the same root either way. When attachToParent is true,
    // parent must be non-null because addView is called on it.
    View root = inflater.inflate(R.layout.fragment_business_contact_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBusinessContactDialogBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the exception below can name the missing view.
    int id;
    // A failed check breaks out of this labeled block and skips the return. Control then falls to
    // the throw, with id still holding the id of the view that was not found. Lookups run in a
    // fixed order, so the first missing view in that order is the one reported.
    missingId: {
      id = R.id.addEmail;
      // The result is assigned to the declared widget type. A view with this id but of another
      // type fails with a ClassCastException, not with the missing-view message.
      TextView addEmail = ViewBindings.findChildViewById(rootView, id);
      if (addEmail == null) {
        break missingId;
      }

      id = R.id.addPhone;
      TextView addPhone = ViewBindings.findChildViewById(rootView, id);
      if (addPhone == null) {
        break missingId;
      }

      id = R.id.btnDeleteContact;
      Button btnDeleteContact = ViewBindings.findChildViewById(rootView, id);
      if (btnDeleteContact == null) {
        break missingId;
      }

      id = R.id.contentRelative;
      NestedScrollView contentRelative = ViewBindings.findChildViewById(rootView, id);
      if (contentRelative == null) {
        break missingId;
      }

      id = R.id.dialogToolBar;
      View dialogToolBar = ViewBindings.findChildViewById(rootView, id);
      if (dialogToolBar == null) {
        break missingId;
      }
      // Reached only once the toolbar view exists. That view is handed to
      // DialogToolBarBinding.bind, and the nested binding, not the raw view, is what gets stored.
      DialogToolBarBinding binding_dialogToolBar = DialogToolBarBinding.bind(dialogToolBar);

      id = R.id.ivProfilePic;
      CircleImageView ivProfilePic = ViewBindings.findChildViewById(rootView, id);
      if (ivProfilePic == null) {
        break missingId;
      }

      // No lookup and no id update here, because the root itself is the layout. The cast throws
      // ClassCastException if the layout's top view is not a LinearLayout.
      LinearLayout layout = (LinearLayout) rootView;

      id = R.id.llEmail;
      LinearLayout llEmail = ViewBindings.findChildViewById(rootView, id);
      if (llEmail == null) {
        break missingId;
      }

      id = R.id.llPhoneNum;
      LinearLayout llPhoneNum = ViewBindings.findChildViewById(rootView, id);
      if (llPhoneNum == null) {
        break missingId;
      }

      id = R.id.lstEmail;
      RecyclerView lstEmail = ViewBindings.findChildViewById(rootView, id);
      if (lstEmail == null) {
        break missingId;
      }

      id = R.id.lstPhones;
      RecyclerView lstPhones = ViewBindings.findChildViewById(rootView, id);
      if (lstPhones == null) {
        break missingId;
      }

      // The field name drops the underscore from the id name relativeLayout_imageProfile, so
      // searching for one spelling will not find the other.
      id = R.id.relativeLayout_imageProfile;
      RelativeLayout relativeLayoutImageProfile = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayoutImageProfile == null) {
        break missingId;
      }

      id = R.id.txtAddress;
      TextInputEditText txtAddress = ViewBindings.findChildViewById(rootView, id);
      if (txtAddress == null) {
        break missingId;
      }

      id = R.id.txtCompany;
      TextInputEditText txtCompany = ViewBindings.findChildViewById(rootView, id);
      if (txtCompany == null) {
        break missingId;
      }

      id = R.id.txtFirstName;
      TextInputEditText txtFirstName = ViewBindings.findChildViewById(rootView, id);
      if (txtFirstName == null) {
        break missingId;
      }

      id = R.id.txtFirstNameLayout;
      TextInputLayout txtFirstNameLayout = ViewBindings.findChildViewById(rootView, id);
      if (txtFirstNameLayout == null) {
        break missingId;
      }

      id = R.id.txtGroups;
      TextInputEditText txtGroups = ViewBindings.findChildViewById(rootView, id);
      if (txtGroups == null) {
        break missingId;
      }

      id = R.id.txtLastName;
      TextInputEditText txtLastName = ViewBindings.findChildViewById(rootView, id);
      if (txtLastName == null) {
        break missingId;
      }

      id = R.id.txtNotes;
      TextInputEditText txtNotes = ViewBindings.findChildViewById(rootView, id);
      if (txtNotes == null) {
        break missingId;
      }

      id = R.id.txtWebsite;
      TextInputEditText txtWebsite = ViewBindings.findChildViewById(rootView, id);
      if (txtWebsite == null) {
        break missingId;
      }

      // Reached only when every lookup above succeeded, so each constructor argument is non-null,
      // as the @NonNull parameters require.
      return new FragmentBusinessContactDialogBinding((LinearLayout) rootView, addEmail, addPhone,
          btnDeleteContact, contentRelative, binding_dialogToolBar, ivProfilePic, layout, llEmail,
          llPhoneNum, lstEmail, lstPhones, relativeLayoutImageProfile, txtAddress, txtCompany,
          txtFirstName, txtFirstNameLayout, txtGroups, txtLastName, txtNotes, txtWebsite);
    }
    // Turns the numeric id into its full resource name for the message. For example, a missing
    // llEmail is reported by the resource name of R.id.llEmail rather than by a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
