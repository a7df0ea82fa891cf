/*
 * Holds typed references to the views of the tabcontacts layout, so callers can reach them without
 * looking each one up. The inflate methods build the view tree from that layout and hand its root
 * to bind. bind finds each required child by id, wraps the search row in a nested
 * LayoutSearchBinding, and passes everything to the private constructor. Because only bind calls
 * that constructor, a returned instance has every field set to a non-null view. If a required view
 * is absent, bind throws NullPointerException instead of returning.
 */
package com.welvanex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvanex.android.R;
import com.welvanex.android.presentation.support.PullToRefreshView;
import com.welvanex.android.presentation.support.SegmentedRadioGroup;

public final class TabcontactsBinding implements ViewBinding {
  /**
   * The view passed to bind, cast to RelativeLayout. getRoot returns it, and it is the same object
   * stored in relativeVoipWrapper.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout bizContactsBanner;

  @NonNull
  public final Button btnBuyNumber;

  @NonNull
  public final Button btnContactsHelp;

  @NonNull
  public final Button btnContactsHelpClose;

  @NonNull
  public final Button btnSettings;

  @NonNull
  public final ImageButton imgbtnAddContact;

  @NonNull
  public final ImageButton imgbtnSearchInit;

  @NonNull
  public final RelativeLayout layoutContacts;

  @NonNull
  public final LinearLayout layoutPermission;

  /**
   * A nested binding over the search row rather than a plain view, so the row's own children are
   * reached through that binding's fields.
   */
  @NonNull
  public final LayoutSearchBinding linearSearch;

  @NonNull
  public final RelativeLayout linearSegmentGroup;

  @NonNull
  public final PullToRefreshView listpull;

  @NonNull
  public final RelativeLayout numberBanner;

  /**
   * Not looked up by id: bind stores the root view here, so this field always refers to the same
   * object that getRoot returns.
   */
  @NonNull
  public final RelativeLayout relativeVoipWrapper;

  @NonNull
  public final SegmentedRadioGroup segmentGroup;

  @NonNull
  public final View separator1;

  @NonNull
  public final View separator2;

  @NonNull
  public final TextView txtMyNo;

  @NonNull
  public final TextView txtPermissionExplain;

  /**
   * Private, so bind is the only way to build an instance; it only copies the references it is
   * given and checks none of them.
   */
  private TabcontactsBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout bizContactsBanner, @NonNull Button btnBuyNumber,
      @NonNull Button btnContactsHelp, @NonNull Button btnContactsHelpClose,
      @NonNull Button btnSettings, @NonNull ImageButton imgbtnAddContact,
      @NonNull ImageButton imgbtnSearchInit, @NonNull RelativeLayout layoutContacts,
      @NonNull LinearLayout layoutPermission, @NonNull LayoutSearchBinding linearSearch,
      @NonNull RelativeLayout linearSegmentGroup, @NonNull PullToRefreshView listpull,
      @NonNull RelativeLayout numberBanner, @NonNull RelativeLayout relativeVoipWrapper,
      @NonNull SegmentedRadioGroup segmentGroup, @NonNull View separator1,
      @NonNull View separator2, @NonNull TextView txtMyNo, @NonNull TextView txtPermissionExplain) {
    this.rootView = rootView;
    this.bizContactsBanner = bizContactsBanner;
    this.btnBuyNumber = btnBuyNumber;
    this.btnContactsHelp = btnContactsHelp;
    this.btnContactsHelpClose = btnContactsHelpClose;
    this.btnSettings = btnSettings;
    this.imgbtnAddContact = imgbtnAddContact;
    this.imgbtnSearchInit = imgbtnSearchInit;
    this.layoutContacts = layoutContacts;
    this.layoutPermission = layoutPermission;
    this.linearSearch = linearSearch;
    this.linearSegmentGroup = linearSegmentGroup;
    this.listpull = listpull;
    this.numberBanner = numberBanner;
    this.relativeVoipWrapper = relativeVoipWrapper;
    this.segmentGroup = segmentGroup;
    this.separator1 = separator1;
    this.separator2 = separator2;
    this.txtMyNo = txtMyNo;
    this.txtPermissionExplain = txtPermissionExplain;
  }

  /**
   * Returns the root typed as RelativeLayout rather than View, so callers can use layout-specific
   * methods without a cast.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching, so the root's layout params are not resolved
   * against any container, and the caller must add the root to a hierarchy itself.
   */
  @NonNull
  public static TabcontactsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because the root is added with
   * parent.addView.
   */
  @NonNull
  public static TabcontactsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach set to false, even when attaching is requested. The parent, if
    // given, only supplies layout params for the root. Adding the view below keeps the returned
    // view the layout's own root rather than the parent, so bind searches the right tree.
    View root = inflater.inflate(R.layout.tabcontacts, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks the ids in a fixed order and stops at the first one not found, so the error names only
   * that view. For example, if btnBuyNumber and txtMyNo were both absent, the message would name
   * btnBuyNumber. The root must be a RelativeLayout, or the casts below throw ClassCastException.
   */
  @NonNull
  public static TabcontactsBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; its id goes into the error message.
    int id;
    missingId: {
      // id is set before each lookup so that, after a break, it still holds the id of the view
      // that failed.
      id = R.id.bizContactsBanner;
      FrameLayout bizContactsBanner = ViewBindings.findChildViewById(rootView, id);
      if (bizContactsBanner == null) {
        break missingId;
      }

      id = R.id.btnBuyNumber;
      Button btnBuyNumber = ViewBindings.findChildViewById(rootView, id);
      if (btnBuyNumber == null) {
        break missingId;
      }

      id = R.id.btnContactsHelp;
      Button btnContactsHelp = ViewBindings.findChildViewById(rootView, id);
      if (btnContactsHelp == null) {
        break missingId;
      }

      id = R.id.btnContactsHelpClose;
      Button btnContactsHelpClose = ViewBindings.findChildViewById(rootView, id);
      if (btnContactsHelpClose == null) {
        break missingId;
      }

      id = R.id.btnSettings;
      Button btnSettings = ViewBindings.findChildViewById(rootView, id);
      if (btnSettings == null) {
        break missingId;
      }

      id = R.id.imgbtnAddContact;
      ImageButton imgbtnAddContact = ViewBindings.findChildViewById(rootView, id);
      if (imgbtnAddContact == null) {
        break missingId;
      }

      id = R.id.imgbtnSearchInit;
      ImageButton imgbtnSearchInit = ViewBindings.findChildViewById(rootView, id);
      if (imgbtnSearchInit == null) {
        break missingId;
      }

      id = R.id.layoutContacts;
      RelativeLayout layoutContacts = ViewBindings.findChildViewById(rootView, id);
      if (layoutContacts == null) {
        break missingId;
      }

      id = R.id.layoutPermission;
      LinearLayout layoutPermission = ViewBindings.findChildViewById(rootView, id);
      if (layoutPermission == null) {
        break missingId;
      }

      id = R.id.linearSearch;
      View linearSearch = ViewBindings.findChildViewById(rootView, id);
      if (linearSearch == null) {
        break missingId;
      }
      // The search row is wrapped right after it is found and before the later ids are checked.
      // The constructor receives this nested binding, not the raw view.
      LayoutSearchBinding binding_linearSearch = LayoutSearchBinding.bind(linearSearch);

      id = R.id.linearSegmentGroup;
      RelativeLayout linearSegmentGroup = ViewBindings.findChildViewById(rootView, id);
      if (linearSegmentGroup == null) {
        break missingId;
      }

      id = R.id.listpull;
      PullToRefreshView listpull = ViewBindings.findChildViewById(rootView, id);
      if (listpull == null) {
        break missingId;
      }

      id = R.id.numberBanner;
      RelativeLayout numberBanner = ViewBindings.findChildViewById(rootView, id);
      if (numberBanner == null) {
        break missingId;
      }

      // The wrapper is the root itself, so it needs no lookup and has no null check; id still
      // holds numberBanner's value at this point.
      RelativeLayout relativeVoipWrapper = (RelativeLayout) rootView;

      id = R.id.segmentGroup;
      SegmentedRadioGroup segmentGroup = ViewBindings.findChildViewById(rootView, id);
      if (segmentGroup == null) {
        break missingId;
      }

      id = R.id.separator1;
      View separator1 = ViewBindings.findChildViewById(rootView, id);
      if (separator1 == null) {
        break missingId;
      }

      id = R.id.separator2;
      View separator2 = ViewBindings.findChildViewById(rootView, id);
      if (separator2 == null) {
        break missingId;
      }

      id = R.id.txtMyNo;
      TextView txtMyNo = ViewBindings.findChildViewById(rootView, id);
      if (txtMyNo == null) {
        break missingId;
      }

      id = R.id.txtPermissionExplain;
      TextView txtPermissionExplain = ViewBindings.findChildViewById(rootView, id);
      if (txtPermissionExplain == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded; the root is cast again here for the rootView
      // field.
      return new TabcontactsBinding((RelativeLayout) rootView, bizContactsBanner, btnBuyNumber,
          btnContactsHelp, btnContactsHelpClose, btnSettings, imgbtnAddContact, imgbtnSearchInit,
          layoutContacts, layoutPermission, binding_linearSearch, linearSegmentGroup, listpull,
          numberBanner, relativeVoipWrapper, segmentGroup, separator1, separator2, txtMyNo,
          txtPermissionExplain);
    }
    // Turns the numeric id into its resource name, such as "com.welvanex.android:id/txtMyNo", so the
    // message names the view.
    String missingId = rootView.getResources().getResourceName(id);
    // A failed lookup throws with that name appended rather than returning null, so callers of
    // inflate and bind never get a partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
