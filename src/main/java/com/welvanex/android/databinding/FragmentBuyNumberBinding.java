/*
 * Declares the data-binding base for the buy-number layout. It holds a Button, a TextView and the
 * root ConstraintLayout as final fields, plus a bindable PlanViewModel, and it leaves setViewModel
 * abstract for a subclass. Every inflate and bind overload ends in ViewDataBinding.inflateInternal
 * or bind with R.layout.fragment_buy_number, and each uses DataBindingUtil.getDefaultComponent()
 * when no component is passed.
 */
package com.welvanex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.welvanex.android.R;
import com.welvanex.android.viewmodel.PlanViewModel;

public abstract class FragmentBuyNumberBinding extends ViewDataBinding {
  @NonNull
  public final Button btnBuyNumber;

  @NonNull
  public final TextView btnNotNow;

  @NonNull
  public final ConstraintLayout layout;

  /**
   * A subclass stores this value in setViewModel, and getViewModel returns it unchanged; it stays
   * null until assigned.
   */
  @Bindable
  protected PlanViewModel mViewModel;

  /**
   * _localFieldCount and the binding component are passed straight to ViewDataBinding; the three
   * views arrive already resolved.
   */
  protected FragmentBuyNumberBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnBuyNumber, TextView btnNotNow, ConstraintLayout layout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnBuyNumber = btnBuyNumber;
    this.btnNotNow = btnNotNow;
    this.layout = layout;
  }

  public abstract void setViewModel(@Nullable PlanViewModel viewModel);

  @Nullable
  public PlanViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentBuyNumberBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Each non-deprecated overload delegates to a deprecated one with the default component, so
    // all inflation paths share one call.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentBuyNumberBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentBuyNumberBinding>inflateInternal(inflater, R.layout.fragment_buy_number, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentBuyNumberBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentBuyNumberBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // This overload always inflates with a null root and no attaching.
    return ViewDataBinding.<FragmentBuyNumberBinding>inflateInternal(inflater, R.layout.fragment_buy_number, null, false, component);
  }

  @NonNull
  public static FragmentBuyNumberBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentBuyNumberBinding bind(@NonNull View view, @Nullable Object component) {
    // Casts the result of ViewDataBinding.bind for this layout id to this type.
    return (FragmentBuyNumberBinding)bind(component, view, R.layout.fragment_buy_number);
  }
}
