/*
 * Binds the country picker layout, a LinearLayout root with a dialog toolbar, a search layout, a
 * ListView and the nameLayout LinearLayout. The two included views are wrapped in
 * DialogToolBarBinding and LayoutSearchBinding as soon as each is found, so those nested binds run
 * between this method's own lookups. The first id not found, in the order dialogToolBar,
 * linearSearch, listView, nameLayout, is named in a NullPointerException.
 */
package com.welvanex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvanex.android.R;

public final class FragmentCountriesPickerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final DialogToolBarBinding dialogToolBar;

  @NonNull
  public final LayoutSearchBinding linearSearch;

  @NonNull
  public final ListView listView;

  @NonNull
  public final LinearLayout nameLayout;

  /**
   * Private; bind supplies the two nested bindings already built and the two views it found, in
   * this parameter order.
   */
  private FragmentCountriesPickerBinding(@NonNull LinearLayout rootView,
      @NonNull DialogToolBarBinding dialogToolBar, @NonNull LayoutSearchBinding linearSearch,
      @NonNull ListView listView, @NonNull LinearLayout nameLayout) {
    this.rootView = rootView;
    this.dialogToolBar = dialogToolBar;
    this.linearSearch = linearSearch;
    this.listView = listView;
    this.nameLayout = nameLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCountriesPickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCountriesPickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached; with attachToParent true the root is added to parent by hand before bind
    // runs, so a failing bind still leaves the root attached.
    View root = inflater.inflate(R.layout.fragment_countries_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCountriesPickerBinding bind(@NonNull View rootView) {
    int id;
    // If dialogToolBar and linearSearch are present but listView is missing, both nested bindings
    // have already been built at the break. They are simply dropped when the exception is thrown.
    missingId: {
      id = R.id.dialogToolBar;
      View dialogToolBar = ViewBindings.findChildViewById(rootView, id);
      if (dialogToolBar == null) {
        break missingId;
      }
      DialogToolBarBinding binding_dialogToolBar = DialogToolBarBinding.bind(dialogToolBar);

      id = R.id.linearSearch;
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

      id = R.id.nameLayout;
      LinearLayout nameLayout = ViewBindings.findChildViewById(rootView, id);
      if (nameLayout == null) {
        break missingId;
      }

      return new FragmentCountriesPickerBinding((LinearLayout) rootView, binding_dialogToolBar,
          binding_linearSearch, listView, nameLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
