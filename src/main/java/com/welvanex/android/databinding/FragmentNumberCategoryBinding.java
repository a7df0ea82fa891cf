/*
 * Declares the data binding for the number-category layout. It holds the app bar, list and toolbar
 * views and a PlanViewModel variable. Its inflate and bind factories route through ViewDataBinding
 * with the layout's resource id. The concrete subclass supplies setViewModel and the rebinding
 * logic.
 */
package com.welvanex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.welvanex.android.R;
import com.welvanex.android.viewmodel.PlanViewModel;

public abstract class FragmentNumberCategoryBinding extends ViewDataBinding {
  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final Toolbar toolbar;

  /**
   * setViewModel in the subclass writes this field and getViewModel reads it back. It stays null
   * until a model is set.
   */
  @Bindable
  protected PlanViewModel mViewModel;

  protected FragmentNumberCategoryBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppBarLayout appBar, RecyclerView recyclerView, Toolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appBar = appBar;
    this.recyclerView = recyclerView;
    this.toolbar = toolbar;
  }

  /**
   * The subclass implements this, marking the binding dirty and scheduling a rebind.
   */
  public abstract void setViewModel(@Nullable PlanViewModel viewModel);

  @Nullable
  public PlanViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentNumberCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes DataBindingUtil's default component, so callers need not supply one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentNumberCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates fragment_number_category and returns the binding built for it. The
    // cast assumes that binding is this class or a subclass.
    return ViewDataBinding.<FragmentNumberCategoryBinding>inflateInternal(inflater, R.layout.fragment_number_category, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentNumberCategoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentNumberCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentNumberCategoryBinding>inflateInternal(inflater, R.layout.fragment_number_category, null, false, component);
  }

  public static FragmentNumberCategoryBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentNumberCategoryBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds an already inflated view. The cast assumes the view was inflated from
    // fragment_number_category.
    return (FragmentNumberCategoryBinding)bind(component, view, R.layout.fragment_number_category);
  }
}
