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

import com.welvanex.android.R;
import com.welvanex.android.viewmodel.CDRViewModel;

/**
 * Data-binding base for activity_cdr: a toolbar over the included cdrs layout. The Impl hands
 * the CDRViewModel on to the included cdrs binding.
 */
public abstract class ActivityCdrBinding extends ViewDataBinding {
  /**
   * The included cdrs layout is held as its own binding, so the list, the month spinner and the
   * refresh layout are reached through it.
   */
  @NonNull
  public final CdrsBinding cdrs;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Null until setViewModel is called.
   */
  @Bindable
  protected CDRViewModel mViewModel;

  protected ActivityCdrBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CdrsBinding cdrs, Toolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cdrs = cdrs;
    this.toolbar = toolbar;
  }

  public abstract void setViewModel(@Nullable CDRViewModel viewModel);

  @Nullable
  public CDRViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static ActivityCdrBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The deprecated overloads take an explicit binding component. The others pass
   * DataBindingUtil's default component.
   */
  @NonNull
  @Deprecated
  public static ActivityCdrBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityCdrBinding>inflateInternal(inflater, R.layout.activity_cdr, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityCdrBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityCdrBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityCdrBinding>inflateInternal(inflater, R.layout.activity_cdr, null, false, component);
  }

  @NonNull
  public static ActivityCdrBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityCdrBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of activity_cdr, since the result is cast to this class.
    return (ActivityCdrBinding)bind(component, view, R.layout.activity_cdr);
  }
}
