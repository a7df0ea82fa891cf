/*
 * Binds the plans layout to a PlanViewModel through the data-binding framework. It keeps final
 * references to six of the layout's views and the current view model. Its static inflate and bind
 * methods build an instance either by inflating R.layout.plans or by wrapping a root that is
 * already inflated. The concrete subclass implements setViewModel and turns view-model changes
 * into view updates.
 */
package com.welvanex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.welvanex.android.R;
import com.welvanex.android.viewmodel.PlanViewModel;

public abstract class PlansBinding extends ViewDataBinding {
  @NonNull
  public final TextView SelectHeading;

  @NonNull
  public final NestedScrollView contentRelative;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView tvError;

  @NonNull
  public final TextView tvNote;

  /**
   * Written by the subclass in setViewModel; it stays null until a view model is set, and
   * getViewModel returns it as is.
   */
  @Bindable
  protected PlanViewModel mViewModel;

  /**
   * The subclass resolves every view from the inflated root and passes it in; _localFieldCount
   * tells the base class how many observable fields it may register.
   */
  protected PlansBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView SelectHeading, NestedScrollView contentRelative, ProgressBar progress,
      RecyclerView recyclerView, TextView tvError, TextView tvNote) {
    super(_bindingComponent, _root, _localFieldCount);
    this.SelectHeading = SelectHeading;
    this.contentRelative = contentRelative;
    this.progress = progress;
    this.recyclerView = recyclerView;
    this.tvError = tvError;
    this.tvNote = tvNote;
  }

  public abstract void setViewModel(@Nullable PlanViewModel viewModel);

  @Nullable
  public PlanViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * Uses DataBindingUtil's default component, so callers need not supply one.
   */
  public static PlansBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static PlansBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    // Inflates R.layout.plans under parent, attaching it only when attachToParent is true, and
    // returns the binding the framework creates for that layout.
    return ViewDataBinding.<PlansBinding>inflateInternal(inflater, R.layout.plans, parent, attachToParent, component);
  }

  @NonNull
  public static PlansBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static PlansBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<PlansBinding>inflateInternal(inflater, R.layout.plans, null, false, component);
  }

  public static PlansBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PlansBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of R.layout.plans; the framework's lookup result is cast to this
    // type.
    return (PlansBinding)bind(component, view, R.layout.plans);
  }
}
