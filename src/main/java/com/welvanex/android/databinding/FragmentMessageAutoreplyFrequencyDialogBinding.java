/*
 * Holds typed references to the views of the auto-reply frequency dialog layout: a titled
 * RelativeLayout, the included toolbar and a ListView. inflate builds the view tree and hands it
 * to bind. bind looks up each required view by id and throws a NullPointerException naming the
 * first one it cannot find.
 */
package com.welvanex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvanex.android.R;

public final class FragmentMessageAutoreplyFrequencyDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout MessageAutoReplyFrequencyLayout;

  @NonNull
  public final TextView MessageAutoReplyFrequencyTitle;

  /**
   * Binding for the included toolbar, wrapped from the view with id dialogToolBar.
   */
  @NonNull
  public final DialogToolBarBinding dialogToolBar;

  /**
   * Same object as rootView, taken from the root rather than looked up.
   */
  @NonNull
  public final LinearLayout layout;

  @NonNull
  public final ListView listView;

  private FragmentMessageAutoreplyFrequencyDialogBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout MessageAutoReplyFrequencyLayout,
      @NonNull TextView MessageAutoReplyFrequencyTitle,
      @NonNull DialogToolBarBinding dialogToolBar, @NonNull LinearLayout layout,
      @NonNull ListView listView) {
    this.rootView = rootView;
    this.MessageAutoReplyFrequencyLayout = MessageAutoReplyFrequencyLayout;
    this.MessageAutoReplyFrequencyTitle = MessageAutoReplyFrequencyTitle;
    this.dialogToolBar = dialogToolBar;
    this.layout = layout;
    this.listView = listView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMessageAutoreplyFrequencyDialogBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMessageAutoreplyFrequencyDialogBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach the view. When attachToParent is true, parent must be non-null
    // and receives the view through addView.
    View root = inflater.inflate(R.layout.fragment_message_autoreply_frequency_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMessageAutoreplyFrequencyDialogBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order, and id holds the current one, so a break reports exactly the
    // view that was missing.
    missingId: {
      id = R.id.MessageAutoReplyFrequencyLayout;
      RelativeLayout MessageAutoReplyFrequencyLayout = ViewBindings.findChildViewById(rootView, id);
      if (MessageAutoReplyFrequencyLayout == null) {
        break missingId;
      }

      id = R.id.MessageAutoReplyFrequencyTitle;
      TextView MessageAutoReplyFrequencyTitle = ViewBindings.findChildViewById(rootView, id);
      if (MessageAutoReplyFrequencyTitle == null) {
        break missingId;
      }

      id = R.id.dialogToolBar;
      // The include's root is found as a plain View and wrapped by DialogToolBarBinding.bind.
      View dialogToolBar = ViewBindings.findChildViewById(rootView, id);
      if (dialogToolBar == null) {
        break missingId;
      }
      DialogToolBarBinding binding_dialogToolBar = DialogToolBarBinding.bind(dialogToolBar);

      // The cast throws ClassCastException if the layout's root is not a LinearLayout.
      LinearLayout layout = (LinearLayout) rootView;

      id = R.id.listView;
      ListView listView = ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      return new FragmentMessageAutoreplyFrequencyDialogBinding((LinearLayout) rootView,
          MessageAutoReplyFrequencyLayout, MessageAutoReplyFrequencyTitle, binding_dialogToolBar,
          layout, listView);
    }
    // Example: if listView is absent, the three earlier lookups pass, id equals R.id.listView at
    // the break, and its resource name ends the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
