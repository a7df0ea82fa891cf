/*
 * Declares the typed handle for the forgot-password screen: seven public view references, two
 * bindable view-model slots, and static factories that inflate or attach
 * R.layout.fragment_forgot_password. Every factory ends in ViewDataBinding.inflateInternal or the
 * framework bind call, and because this class is abstract, those build a concrete subclass. That
 * subclass passes the views to the protected constructor and implements the two abstract setters.
 * Callers set the view models through those setters and read them back through the getters, which
 * return the protected fields the setters write.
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

public abstract class FragmentForgotPasswordBinding extends ViewDataBinding {
  @NonNull
  public final Button btnReset;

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
  public final TextView tvResetDone;

  /**
   * Written by the subclass setter and null until a country view model is set; the getter returns
   * it unchanged.
   */
  @Bindable
  protected CountryViewModel mCountryViewModel;

  @Bindable
  protected AuthViewModel mAuthViewModel;

  /**
   * Only a subclass can call this. It passes the binding component, the root and the count of
   * observed fields straight to ViewDataBinding, and keeps each view as a final field.
   */
  protected FragmentForgotPasswordBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnReset, LayoutCountryPickerBinding countryPicker, TextInputEditText etUsername,
      TextInputLayout etUsernameParent, ConstraintLayout layout, MaterialToolbar toolbar,
      TextView tvResetDone) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnReset = btnReset;
    this.countryPicker = countryPicker;
    this.etUsername = etUsername;
    this.etUsernameParent = etUsernameParent;
    this.layout = layout;
    this.toolbar = toolbar;
    this.tvResetDone = tvResetDone;
  }

  /**
   * The implementation stores the model, marks bindings dirty and requests a rebind, so the views
   * change on the next binding pass rather than at once.
   */
  public abstract void setCountryViewModel(@Nullable CountryViewModel countryViewModel);

  @Nullable
  public CountryViewModel getCountryViewModel() {
    return mCountryViewModel;
  }

  public abstract void setAuthViewModel(@Nullable AuthViewModel authViewModel);

  @Nullable
  public AuthViewModel getAuthViewModel() {
    return mAuthViewModel;
  }

  @NonNull
  public static FragmentForgotPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the app-wide default component, so this overload is preferred over the deprecated one
    // that takes a component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentForgotPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentForgotPasswordBinding>inflateInternal(inflater, R.layout.fragment_forgot_password, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentForgotPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentForgotPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentForgotPasswordBinding>inflateInternal(inflater, R.layout.fragment_forgot_password, null, false, component);
  }

  @NonNull
  public static FragmentForgotPasswordBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentForgotPasswordBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id tells the framework which binding class to build for this view.
    return (FragmentForgotPasswordBinding)bind(component, view, R.layout.fragment_forgot_password);
  }
}
