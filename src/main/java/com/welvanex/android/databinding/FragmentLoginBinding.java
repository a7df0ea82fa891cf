/*
 * Declares the data-binding class for the fragment_login layout. It holds final fields for the
 * login form's views and a nested country picker binding, plus two bindable view-model properties.
 * The setters for those properties are abstract, so a concrete subclass supplies them, while the
 * getters here return whatever the protected fields currently hold. Each inflate and bind overload
 * without a component argument forwards to its counterpart using
 * DataBindingUtil.getDefaultComponent(), and those counterparts call the ViewDataBinding helpers
 * with R.layout.fragment_login.
 */
package com.welvanex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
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

public abstract class FragmentLoginBinding extends ViewDataBinding {

    @NonNull
    public final Button btnLogin;

    /**
     * The country picker layout's own binding, so its views are reached through this field rather
     * than directly here.
     */
    @NonNull
    public final LayoutCountryPickerBinding countryPicker;

    @NonNull
    public final TextInputEditText etPassword;

    @NonNull
    public final TextInputEditText etUsername;

    @NonNull
    public final ConstraintLayout layout;

    @NonNull
    public final LinearLayout loginUI;

    @Bindable
    protected AuthViewModel mAuthViewModel;

    @Bindable
    protected CountryViewModel mCountryViewModel;

    @NonNull
    public final TextInputLayout passwordParent;

    @NonNull
    public final MaterialToolbar toolbar;

    @NonNull
    public final TextView tvForgetLoginID;

    @NonNull
    public final TextView tvForgetPassword;

    @NonNull
    public final TextView tvSignup;

    @NonNull
    public final TextInputLayout usernameParent;

    /**
     * _bindingComponent, _root and _localFieldCount go straight to ViewDataBinding. The remaining
     * arguments are stored unchanged in the final view fields.
     */
    protected FragmentLoginBinding(Object _bindingComponent, View _root, int _localFieldCount,
            Button btnLogin, LayoutCountryPickerBinding countryPicker,
            TextInputEditText etPassword, TextInputEditText etUsername,
            ConstraintLayout layout, LinearLayout loginUI, TextInputLayout passwordParent,
            MaterialToolbar toolbar, TextView tvForgetLoginID, TextView tvForgetPassword,
            TextView tvSignup, TextInputLayout usernameParent) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnLogin = btnLogin;
        this.countryPicker = countryPicker;
        this.etPassword = etPassword;
        this.etUsername = etUsername;
        this.layout = layout;
        this.loginUI = loginUI;
        this.passwordParent = passwordParent;
        this.toolbar = toolbar;
        this.tvForgetLoginID = tvForgetLoginID;
        this.tvForgetPassword = tvForgetPassword;
        this.tvSignup = tvSignup;
        this.usernameParent = usernameParent;
    }

    /**
     * Abstract, so the concrete binding decides how the model is stored and what it refreshes.
     * Passing null is allowed by the annotation.
     */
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

    @NonNull
    public static FragmentLoginBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default binding component that DataBindingUtil currently holds.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentLoginBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // inflateInternal inflates fragment_login into root, attaching only when attachToRoot is
        // true, and returns the binding for the new views.
        return ViewDataBinding.<FragmentLoginBinding>inflateInternal(inflater, R.layout.fragment_login, root, attachToRoot, component);
    }

    @NonNull
    public static FragmentLoginBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentLoginBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        // Passes no parent and no attachment, so the caller must place getRoot() into a container
        // itself.
        return ViewDataBinding.<FragmentLoginBinding>inflateInternal(inflater, R.layout.fragment_login, null, false, component);
    }

    @NonNull
    public static FragmentLoginBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentLoginBinding bind(@NonNull View view, @Nullable Object component) {
        // The two-argument form binds to views that are already inflated. The cast requires the
        // binding produced for fragment_login to be a FragmentLoginBinding.
        return (FragmentLoginBinding)bind(component, view, R.layout.fragment_login);
    }
}
