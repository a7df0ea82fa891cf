/*
 * Declares typed handles for the rates layout's views and its two view-model variables, and leaves
 * the setters to a concrete subclass that supplies the views and reacts to changes. Every inflate
 * and bind overload ends in the base class's inflateInternal or bind with the layout id
 * fragment_rates, so the object returned comes from the data binding runtime and not from a
 * constructor call. Callers set the view models after obtaining the binding, and until then both
 * getters return null.
 */
package com.welvanex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.welvanex.android.R;
import com.welvanex.android.viewmodel.CountryViewModel;
import com.welvanex.android.viewmodel.RatesViewModel;

public abstract class FragmentRatesBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout llHeader;

  @NonNull
  public final TextView noCheckRates;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvCredit;

  @NonNull
  public final TextView tvPrefix;

  /**
   * Written only through the subclass setters, so reading it gives the last value set, which may
   * be null.
   */
  @Bindable
  protected CountryViewModel mCountryViewModel;

  @Bindable
  protected RatesViewModel mViewModel;

  /**
   * Receives views already located by the subclass, and _localFieldCount tells the base class how
   * many observable slots to reserve.
   */
  protected FragmentRatesBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout llHeader, TextView noCheckRates, RecyclerView recyclerView,
      SwipeRefreshLayout swipeRefreshLayout, Toolbar toolbar, TextView tvCredit,
      TextView tvPrefix) {
    super(_bindingComponent, _root, _localFieldCount);
    this.llHeader = llHeader;
    this.noCheckRates = noCheckRates;
    this.recyclerView = recyclerView;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.toolbar = toolbar;
    this.tvCredit = tvCredit;
    this.tvPrefix = tvPrefix;
  }

  public abstract void setCountryViewModel(@Nullable CountryViewModel countryViewModel);

  public abstract void setViewModel(@Nullable RatesViewModel viewModel);

  @Nullable
  public RatesViewModel getViewModel() {
    return mViewModel;
  }

  @Nullable
  public CountryViewModel getCountryViewModel() {
    return mCountryViewModel;
  }

  @NonNull
  public static FragmentRatesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the default component makes this overload behave like the four-argument form with
    // DataBindingUtil's global component.
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentRatesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    return ViewDataBinding.<FragmentRatesBinding>inflateInternal(inflater, R.layout.fragment_rates, parent, attachToParent, component);
  }

  @NonNull
  public static FragmentRatesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentRatesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with false returns the root detached, with no layout parameters taken from a
    // parent.
    return ViewDataBinding.<FragmentRatesBinding>inflateInternal(inflater, R.layout.fragment_rates, null, false, component);
  }

  @NonNull
  public static FragmentRatesBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentRatesBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from fragment_rates.
    return (FragmentRatesBinding)bind(component, view, R.layout.fragment_rates);
  }
}
