/*
 * Declares typed handles for the registration screen's fourteen views and one AuthViewModel
 * variable, with a concrete subclass supplying the views and implementing the setter. Every static
 * inflate or bind overload goes to the data binding runtime with the layout id fragment_register,
 * so the binding's concrete type comes from that runtime and not from this class. Callers obtain
 * the binding through one of these factories, set the view model, and then reach the views through
 * the public final fields.
 */
package com.welvanex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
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

public abstract class FragmentRegisterBinding extends ViewDataBinding {
  @NonNull
  public final Spinner HearAboutUsSpinner;

  @NonNull
  public final Button btnRegister;

  @NonNull
  public final TextInputEditText confEtPassword;

  @NonNull
  public final TextInputLayout confPasswordParent;

  @NonNull
  public final TextInputLayout emailParent;

  @NonNull
  public final TextInputEditText etEmail;

  @NonNull
  public final TextInputEditText etName;

  @NonNull
  public final TextInputEditText etPassword;

  @NonNull
  public final ConstraintLayout layout;

  @NonNull
  public final TextInputLayout nameParent;

  @NonNull
  public final TextInputLayout passwordParent;

  @NonNull
  public final ImageView spinnerIcon;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final TextView tvLoginID;

  /**
   * Changed only through setAuthViewModel in the subclass, and it stays null until a view model is
   * set.
   */
  @Bindable
  protected AuthViewModel mAuthViewModel;

  /**
   * _localFieldCount is forwarded to the base class, which reserves that many observable slots,
   * and the view arguments arrive already located.
   */
  protected FragmentRegisterBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Spinner HearAboutUsSpinner, Button btnRegister, TextInputEditText confEtPassword,
      TextInputLayout confPasswordParent, TextInputLayout emailParent, TextInputEditText etEmail,
      TextInputEditText etName, TextInputEditText etPassword, ConstraintLayout layout,
      TextInputLayout nameParent, TextInputLayout passwordParent, ImageView spinnerIcon,
      MaterialToolbar toolbar, TextView tvLoginID) {
    super(_bindingComponent, _root, _localFieldCount);
    this.HearAboutUsSpinner = HearAboutUsSpinner;
    this.btnRegister = btnRegister;
    this.confEtPassword = confEtPassword;
    this.confPasswordParent = confPasswordParent;
    this.emailParent = emailParent;
    this.etEmail = etEmail;
    this.etName = etName;
    this.etPassword = etPassword;
    this.layout = layout;
    this.nameParent = nameParent;
    this.passwordParent = passwordParent;
    this.spinnerIcon = spinnerIcon;
    this.toolbar = toolbar;
    this.tvLoginID = tvLoginID;
  }

  /**
   * Implemented by the subclass, and the annotation allows null.
   */
  public abstract void setAuthViewModel(@Nullable AuthViewModel authViewModel);

  @Nullable
  public AuthViewModel getAuthViewModel() {
    // Returns whatever was last set, without triggering a rebind.
    return mAuthViewModel;
  }

  @NonNull
  public static FragmentRegisterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Behaves like the four-argument form with DataBindingUtil's default component.
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentRegisterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    // attachToParent decides whether the inflated root is added to parent, and the same layout id
    // fragment_register is used on every path.
    return ViewDataBinding.<FragmentRegisterBinding>inflateInternal(inflater, R.layout.fragment_register, parent, attachToParent, component);
  }

  @NonNull
  public static FragmentRegisterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentRegisterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with false returns the root detached, with no layout parameters taken from a
    // parent.
    return ViewDataBinding.<FragmentRegisterBinding>inflateInternal(inflater, R.layout.fragment_register, null, false, component);
  }

  @NonNull
  public static FragmentRegisterBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentRegisterBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from fragment_register.
    return (FragmentRegisterBinding)bind(component, view, R.layout.fragment_register);
  }
}
