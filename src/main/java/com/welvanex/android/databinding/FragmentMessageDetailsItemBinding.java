/*
 * Holds typed references to the views of one message detail item: contact number and title texts,
 * add, block and call image buttons, and a ConstraintLayout. inflate builds
 * fragment_message_details_item and passes it to bind. bind looks up all six children by id and
 * throws a NullPointerException that names the first one missing.
 */
package com.welvanex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvanex.android.R;

public final class FragmentMessageDetailsItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView contactNumber;

  @NonNull
  public final TextView contactTitle;

  @NonNull
  public final ImageButton imgAdd;

  @NonNull
  public final ImageButton imgBlock;

  @NonNull
  public final ImageButton imgCall;

  /**
   * Named relativeLayout but typed ConstraintLayout, matching the view with id relativeLayout.
   */
  @NonNull
  public final ConstraintLayout relativeLayout;

  private FragmentMessageDetailsItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView contactNumber, @NonNull TextView contactTitle, @NonNull ImageButton imgAdd,
      @NonNull ImageButton imgBlock, @NonNull ImageButton imgCall,
      @NonNull ConstraintLayout relativeLayout) {
    this.rootView = rootView;
    this.contactNumber = contactNumber;
    this.contactTitle = contactTitle;
    this.imgAdd = imgAdd;
    this.imgBlock = imgBlock;
    this.imgCall = imgCall;
    this.relativeLayout = relativeLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMessageDetailsItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMessageDetailsItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached. When attachToParent is true, parent must be non-null and receives the
    // view through addView.
    View root = inflater.inflate(R.layout.fragment_message_details_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMessageDetailsItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The resource ids use underscores (contact_number, contact_title) while the fields use
      // camel case.
      id = R.id.contact_number;
      TextView contactNumber = ViewBindings.findChildViewById(rootView, id);
      if (contactNumber == null) {
        break missingId;
      }

      id = R.id.contact_title;
      TextView contactTitle = ViewBindings.findChildViewById(rootView, id);
      if (contactTitle == null) {
        break missingId;
      }

      id = R.id.imgAdd;
      ImageButton imgAdd = ViewBindings.findChildViewById(rootView, id);
      if (imgAdd == null) {
        break missingId;
      }

      id = R.id.imgBlock;
      ImageButton imgBlock = ViewBindings.findChildViewById(rootView, id);
      if (imgBlock == null) {
        break missingId;
      }

      id = R.id.imgCall;
      ImageButton imgCall = ViewBindings.findChildViewById(rootView, id);
      if (imgCall == null) {
        break missingId;
      }

      id = R.id.relativeLayout;
      ConstraintLayout relativeLayout = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayout == null) {
        break missingId;
      }

      // The root cast throws ClassCastException unless the layout's root is a LinearLayout.
      return new FragmentMessageDetailsItemBinding((LinearLayout) rootView, contactNumber,
          contactTitle, imgAdd, imgBlock, imgCall, relativeLayout);
    }
    // Example: if every view is present except imgCall, id equals R.id.imgCall at the break, and
    // its resource name is the one reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
