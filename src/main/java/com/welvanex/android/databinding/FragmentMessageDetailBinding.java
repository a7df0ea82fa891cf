/*
 * Binds the message detail layout: a ScrollView root with one required LinearLayout, layoutPeers.
 * bind throws a NullPointerException naming that id if the view is absent.
 */
package com.welvanex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvanex.android.R;

public final class FragmentMessageDetailBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final LinearLayout layoutPeers;

  private FragmentMessageDetailBinding(@NonNull ScrollView rootView,
      @NonNull LinearLayout layoutPeers) {
    this.rootView = rootView;
    this.layoutPeers = layoutPeers;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMessageDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMessageDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached. When attachToParent is true, the view is added to parent, which must
    // then be non-null.
    View root = inflater.inflate(R.layout.fragment_message_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMessageDetailBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.layoutPeers;
      LinearLayout layoutPeers = ViewBindings.findChildViewById(rootView, id);
      if (layoutPeers == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ScrollView, or it throws ClassCastException.
      return new FragmentMessageDetailBinding((ScrollView) rootView, layoutPeers);
    }
    // Reached only after the single lookup fails, so the message always names layoutPeers.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
