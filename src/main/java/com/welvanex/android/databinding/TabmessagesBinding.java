/*
 * Holds typed references to the views of the tabmessages layout, from its toolbar buttons to the
 * conversation list, empty-state views and unit counter. The inflate methods build the layout and
 * hand its root to bind. bind looks up each required view in turn, wraps the search row in a
 * nested LayoutSearchBinding, and passes everything to the private constructor. It either returns
 * an instance with every field set or throws NullPointerException naming the first view it could
 * not find.
 */
package com.welvanex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvanex.android.R;

public final class TabmessagesBinding implements ViewBinding {
  /**
   * The LinearLayout passed to bind; the same object is also stored as relativeMessageList.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnPlanLink;

  @NonNull
  public final ImageButton buttonCreateNewGroupMessage;

  @NonNull
  public final Button buttonDeleteGroupMessage;

  @NonNull
  public final Button buttonMessageFAQ;

  @NonNull
  public final Button buttonNewMessage;

  @NonNull
  public final FrameLayout frameLinearSearch;

  @NonNull
  public final LinearLayout linearBackupRestoreLink;

  @NonNull
  public final FrameLayout linearEmpty;

  @NonNull
  public final LinearLayout linearEmptyMessage;

  @NonNull
  public final LinearLayout linearMessageToolbar;

  /**
   * A nested binding over the search row, unlike frameLinearSearch, which is held as a plain view.
   */
  @NonNull
  public final LayoutSearchBinding linearSearch;

  @NonNull
  public final ListView listConversation;

  /**
   * Not found by id: bind stores the root here, so this field always refers to the same object
   * that getRoot returns.
   */
  @NonNull
  public final LinearLayout relativeMessageList;

  @NonNull
  public final TextView textUnitCounter;

  /**
   * Private, so instances come only from bind; it stores the references it receives without
   * checking them.
   */
  private TabmessagesBinding(@NonNull LinearLayout rootView, @NonNull Button btnPlanLink,
      @NonNull ImageButton buttonCreateNewGroupMessage, @NonNull Button buttonDeleteGroupMessage,
      @NonNull Button buttonMessageFAQ, @NonNull Button buttonNewMessage,
      @NonNull FrameLayout frameLinearSearch, @NonNull LinearLayout linearBackupRestoreLink,
      @NonNull FrameLayout linearEmpty, @NonNull LinearLayout linearEmptyMessage,
      @NonNull LinearLayout linearMessageToolbar, @NonNull LayoutSearchBinding linearSearch,
      @NonNull ListView listConversation, @NonNull LinearLayout relativeMessageList,
      @NonNull TextView textUnitCounter) {
    this.rootView = rootView;
    this.btnPlanLink = btnPlanLink;
    this.buttonCreateNewGroupMessage = buttonCreateNewGroupMessage;
    this.buttonDeleteGroupMessage = buttonDeleteGroupMessage;
    this.buttonMessageFAQ = buttonMessageFAQ;
    this.buttonNewMessage = buttonNewMessage;
    this.frameLinearSearch = frameLinearSearch;
    this.linearBackupRestoreLink = linearBackupRestoreLink;
    this.linearEmpty = linearEmpty;
    this.linearEmptyMessage = linearEmptyMessage;
    this.linearMessageToolbar = linearMessageToolbar;
    this.linearSearch = linearSearch;
    this.listConversation = listConversation;
    this.relativeMessageList = relativeMessageList;
    this.textUnitCounter = textUnitCounter;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TabmessagesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TabmessagesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false even when attaching is asked for, so the inflater returns the layout root,
    // not the parent; the parent then adds it. A null parent with attachToParent true fails at
    // addView.
    View root = inflater.inflate(R.layout.tabmessages, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root must be a LinearLayout, since it is cast for both rootView and relativeMessageList.
   */
  @NonNull
  public static TabmessagesBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; its id goes into the error message.
    int id;
    missingId: {
      // Each lookup sets id first, so a break leaves id at the failing view. With btnPlanLink
      // present and buttonCreateNewGroupMessage missing, the error names
      // buttonCreateNewGroupMessage and the remaining ids are never checked.
      id = R.id.btnPlanLink;
      Button btnPlanLink = ViewBindings.findChildViewById(rootView, id);
      if (btnPlanLink == null) {
        break missingId;
      }

      id = R.id.buttonCreateNewGroupMessage;
      ImageButton buttonCreateNewGroupMessage = ViewBindings.findChildViewById(rootView, id);
      if (buttonCreateNewGroupMessage == null) {
        break missingId;
      }

      id = R.id.buttonDeleteGroupMessage;
      Button buttonDeleteGroupMessage = ViewBindings.findChildViewById(rootView, id);
      if (buttonDeleteGroupMessage == null) {
        break missingId;
      }

      id = R.id.buttonMessageFAQ;
      Button buttonMessageFAQ = ViewBindings.findChildViewById(rootView, id);
      if (buttonMessageFAQ == null) {
        break missingId;
      }

      id = R.id.buttonNewMessage;
      Button buttonNewMessage = ViewBindings.findChildViewById(rootView, id);
      if (buttonNewMessage == null) {
        break missingId;
      }

      id = R.id.frameLinearSearch;
      FrameLayout frameLinearSearch = ViewBindings.findChildViewById(rootView, id);
      if (frameLinearSearch == null) {
        break missingId;
      }

      id = R.id.linearBackupRestoreLink;
      LinearLayout linearBackupRestoreLink = ViewBindings.findChildViewById(rootView, id);
      if (linearBackupRestoreLink == null) {
        break missingId;
      }

      id = R.id.linearEmpty;
      FrameLayout linearEmpty = ViewBindings.findChildViewById(rootView, id);
      if (linearEmpty == null) {
        break missingId;
      }

      id = R.id.linearEmptyMessage;
      LinearLayout linearEmptyMessage = ViewBindings.findChildViewById(rootView, id);
      if (linearEmptyMessage == null) {
        break missingId;
      }

      id = R.id.linearMessageToolbar;
      LinearLayout linearMessageToolbar = ViewBindings.findChildViewById(rootView, id);
      if (linearMessageToolbar == null) {
        break missingId;
      }

      id = R.id.linearSearch;
      View linearSearch = ViewBindings.findChildViewById(rootView, id);
      if (linearSearch == null) {
        break missingId;
      }
      // Wrapped right after its null check and before listConversation is looked up. The
      // constructor receives this nested binding rather than the raw view.
      LayoutSearchBinding binding_linearSearch = LayoutSearchBinding.bind(linearSearch);

      id = R.id.listConversation;
      ListView listConversation = ViewBindings.findChildViewById(rootView, id);
      if (listConversation == null) {
        break missingId;
      }

      // Taken by cast, not by lookup, so there is no null check; id still holds listConversation's
      // value at this point.
      LinearLayout relativeMessageList = (LinearLayout) rootView;

      // Checked after the root is cast, so a root of the wrong type throws ClassCastException
      // before a missing textUnitCounter can be reported.
      id = R.id.textUnitCounter;
      TextView textUnitCounter = ViewBindings.findChildViewById(rootView, id);
      if (textUnitCounter == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded, so none of the stored fields is null.
      return new TabmessagesBinding((LinearLayout) rootView, btnPlanLink,
          buttonCreateNewGroupMessage, buttonDeleteGroupMessage, buttonMessageFAQ, buttonNewMessage,
          frameLinearSearch, linearBackupRestoreLink, linearEmpty, linearEmptyMessage,
          linearMessageToolbar, binding_linearSearch, listConversation, relativeMessageList,
          textUnitCounter);
    }
    // Converts the id into its resource name for the message, such as
    // "com.welvanex.android:id/listConversation".
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view ends in this exception rather than a null binding, and the message carries
    // the view's resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
