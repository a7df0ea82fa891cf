/*
 * Binds the country-picker layout, layout_country_picker, exposing its text input layout and its
 * edit text. It holds a CountryViewModel in mViewmodel, which subclasses set through setViewmodel
 * and getViewmodel reads back. The inflate overloads build the view tree from
 * R.layout.layout_country_picker, and bind wraps one that is already inflated. Those without a
 * component argument use DataBindingUtil.getDefaultComponent().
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

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.welvanex.android.R;
import com.welvanex.android.viewmodel.CountryViewModel;

public abstract class LayoutCountryPickerBinding extends ViewDataBinding {
  @NonNull
  public final TextInputLayout countryParent;

  @NonNull
  public final TextInputEditText etCountry;

  /**
   * May be null until setViewmodel runs, and getViewmodel returns null in that case.
   */
  @Bindable
  protected CountryViewModel mViewmodel;

  /**
   * The two views come from the inflated layout and are fixed in final fields for the life of the
   * binding.
   */
  protected LayoutCountryPickerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextInputLayout countryParent, TextInputEditText etCountry) {
    super(_bindingComponent, _root, _localFieldCount);
    this.countryParent = countryParent;
    this.etCountry = etCountry;
  }

  public abstract void setViewmodel(@Nullable CountryViewModel viewmodel);

  @Nullable
  public CountryViewModel getViewmodel() {
    return mViewmodel;
  }

  @NonNull
  public static LayoutCountryPickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // root supplies layout parameters, and the picker is added to it only when attachToRoot is
    // true.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutCountryPickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LayoutCountryPickerBinding>inflateInternal(inflater, R.layout.layout_country_picker, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutCountryPickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutCountryPickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent, so the picker gets no parent layout parameters until it is added
    // to one.
    return ViewDataBinding.<LayoutCountryPickerBinding>inflateInternal(inflater, R.layout.layout_country_picker, null, false, component);
  }

  public static LayoutCountryPickerBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutCountryPickerBinding bind(@NonNull View view, @Nullable Object component) {
    // view must be the root of a layout_country_picker layout for the cast to hold.
    return (LayoutCountryPickerBinding)bind(component, view, R.layout.layout_country_picker);
  }
}
