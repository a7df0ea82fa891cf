/*
 * Abstract base for the error text binding: it holds the AuthViewModel variable and static
 * factories that inflate or bind R.layout.layout_error_text, while LayoutErrorTextBindingImpl
 * stores the variable and drives the view updates. Each overload without a component passes
 * DataBindingUtil's default component to the matching overload that takes one. Inflation goes
 * through ViewDataBinding.inflateInternal, and bind casts the result of ViewDataBinding.bind for
 * the same layout id.
 */
package com.welvanex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.welvanex.android.R;
import com.welvanex.android.viewmodel.AuthViewModel;

public abstract class LayoutErrorTextBinding extends ViewDataBinding {
  @Bindable
  protected AuthViewModel mAuthViewModel;

  protected LayoutErrorTextBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  /**
   * The implementation stores the view model, marks it dirty and requests a rebind.
   */
  public abstract void setAuthViewModel(@Nullable AuthViewModel authViewModel);

  @Nullable
  public AuthViewModel getAuthViewModel() {
    return mAuthViewModel;
  }

  @NonNull
  public static LayoutErrorTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutErrorTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and attachToRoot false, the returned view has no parent until the caller
    // adds it.
    return ViewDataBinding.<LayoutErrorTextBinding>inflateInternal(inflater, R.layout.layout_error_text, null, false, component);
  }

  @NonNull
  public static LayoutErrorTextBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutErrorTextBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is true the inflated view is added to root; either way the returned
    // binding wraps the layout's own root view.
    return ViewDataBinding.<LayoutErrorTextBinding>inflateInternal(inflater, R.layout.layout_error_text, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutErrorTextBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutErrorTextBinding bind(@NonNull View view, @Nullable Object component) {
    return (LayoutErrorTextBinding)bind(component, view, R.layout.layout_error_text);
  }
}
