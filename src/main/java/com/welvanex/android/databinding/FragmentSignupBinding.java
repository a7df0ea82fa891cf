/*
 * Abstract binding for the fragment_signup layout with two bindable models, an AuthViewModel and a
 * CountryViewModel. Each model is set through an abstract setter and read back through a getter.
 * The views are final fields filled once by the constructor, and countryPicker is itself a
 * LayoutCountryPickerBinding for a nested layout. Every static inflate and bind factory passes
 * R.layout.fragment_signup to a ViewDataBinding helper, and the shorter forms supply the default
 * binding component.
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

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.welvanex.android.R;
import com.welvanex.android.viewmodel.AuthViewModel;
import com.welvanex.android.viewmodel.CountryViewModel;

public abstract class FragmentSignupBinding extends ViewDataBinding {
  @NonNull
  public final Button btnSignup;

  /**
   * A nested binding rather than a plain view, so the nested layout's views and variables are
   * reached through it.
   */
  @NonNull
  public final LayoutCountryPickerBinding countryPicker;

  @NonNull
  public final TextInputEditText etUsername;

  @NonNull
  public final TextInputLayout etUsernameParent;

  @NonNull
  public final ConstraintLayout layout;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final TextView tvContactUs;

  @NonNull
  public final TextView tvLogin;

  @Bindable
  protected AuthViewModel mAuthViewModel;

  /**
   * Independent of mAuthViewModel, so either one may be null while the other is set.
   */
  @Bindable
  protected CountryViewModel mCountryViewModel;

  /**
   * Only stores the views it is given, which arrive already resolved from the inflated layout.
   */
  protected FragmentSignupBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnSignup, LayoutCountryPickerBinding countryPicker, TextInputEditText etUsername,
      TextInputLayout etUsernameParent, ConstraintLayout layout, MaterialToolbar toolbar,
      TextView tvContactUs, TextView tvLogin) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnSignup = btnSignup;
    this.countryPicker = countryPicker;
    this.etUsername = etUsername;
    this.etUsernameParent = etUsernameParent;
    this.layout = layout;
    this.toolbar = toolbar;
    this.tvContactUs = tvContactUs;
    this.tvLogin = tvLogin;
  }

  public abstract void setAuthViewModel(@Nullable AuthViewModel authViewModel);

  @Nullable
  public AuthViewModel getAuthViewModel() {
    return mAuthViewModel;
  }

  public abstract void setCountryViewModel(@Nullable CountryViewModel countryViewModel);

  @Nullable
  public CountryViewModel getCountryViewModel() {
    return mCountryViewModel;
  }

  /**
   * root supplies layout params and takes the inflated view as a child when attachToRoot is true.
   */
  @NonNull
  public static FragmentSignupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Passes the explicit binding component through to inflateInternal along with this layout id.
   */
  @NonNull
  @Deprecated
  public static FragmentSignupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentSignupBinding>inflateInternal(inflater, R.layout.fragment_signup, root, attachToRoot, component);
  }

  /**
   * Inflates with a null parent and attachToRoot false, so the returned root is detached.
   */
  @NonNull
  public static FragmentSignupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSignupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentSignupBinding>inflateInternal(inflater, R.layout.fragment_signup, null, false, component);
  }

  /**
   * Binds an existing view inflated from fragment_signup, using the default binding component.
   */
  @NonNull
  public static FragmentSignupBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Casts the base-class bind result to this binding type.
   */
  @NonNull
  @Deprecated
  public static FragmentSignupBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentSignupBinding)bind(component, view, R.layout.fragment_signup);
  }
}
