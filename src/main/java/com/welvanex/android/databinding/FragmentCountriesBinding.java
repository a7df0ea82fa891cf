/*
 * Binds the countries layout, a RelativeLayout root holding a ListView and an included search
 * layout. bind finds the included view by id and wraps it in its own LayoutSearchBinding before
 * looking up the list, so the nested binding is built before listView is checked. A missing
 * linearSearch or listView id is reported by resource name in a NullPointerException.
 */
package com.welvanex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvanex.android.R;

public final class FragmentCountriesBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * A nested binding, not a View, built in bind from the view found under R.id.linearSearch.
   */
  @NonNull
  public final LayoutSearchBinding linearSearch;

  @NonNull
  public final ListView listView;

  private FragmentCountriesBinding(@NonNull RelativeLayout rootView,
      @NonNull LayoutSearchBinding linearSearch, @NonNull ListView listView) {
    this.rootView = rootView;
    this.linearSearch = linearSearch;
    this.listView = listView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCountriesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCountriesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_countries, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCountriesBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.linearSearch;
      // Looked up as a plain View because it is handed whole to LayoutSearchBinding.bind. Any
      // exception from that call passes straight out of this method without this method's message.
      View linearSearch = ViewBindings.findChildViewById(rootView, id);
      if (linearSearch == null) {
        break missingId;
      }
      LayoutSearchBinding binding_linearSearch = LayoutSearchBinding.bind(linearSearch);

      id = R.id.listView;
      ListView listView = ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      // Reached only when both ids were found; the root cast to RelativeLayout throws
      // ClassCastException for a root of another class.
      return new FragmentCountriesBinding((RelativeLayout) rootView, binding_linearSearch, listView
          );
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
