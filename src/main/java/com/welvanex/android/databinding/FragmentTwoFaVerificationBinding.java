/*
 * Gives typed access to the views of the fragment_two_fa_verification layout and holds the
 * AuthViewModel variable that its expressions read. The view references are fixed in the
 * constructor, and after that only the view model can change. The concrete subclass implements
 * setAuthViewModel, which is where writing the variable turns into view updates. The static
 * inflate and bind methods all end in ViewDataBinding's layout-aware factories with this layout's
 * id. Those factories build the concrete subclass for the layout, and the result is cast back to
 * this type.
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

public abstract class FragmentTwoFaVerificationBinding extends ViewDataBinding {
    @NonNull
    public final Button btnVerify;

    @NonNull
    public final TextView codeResent;

    @NonNull
    public final TextInputEditText etOtp1;

    @NonNull
    public final TextInputLayout etOtp1Parent;

    @NonNull
    public final TextInputEditText etOtp2;

    @NonNull
    public final TextInputLayout etOtp2Parent;

    @NonNull
    public final TextInputEditText etOtp3;

    @NonNull
    public final TextInputLayout etOtp3Parent;

    @NonNull
    public final TextInputEditText etOtp4;

    @NonNull
    public final TextInputLayout etOtp4Parent;

    @NonNull
    public final ConstraintLayout layout;

    @NonNull
    public final Button resendCode;

    @NonNull
    public final MaterialToolbar toolbar;

    /**
     * Starts as null and is written only by the subclass's setAuthViewModel. The getter returns
     * this field without any copy.
     */
    @Bindable
    protected AuthViewModel mAuthViewModel;

    /**
     * _localFieldCount is how many observable fields the subclass tracks, and it goes straight to
     * the base class. The views come from the subclass, which pulls them from its mapped slot
     * array in a fixed order, so none of them is looked up here.
     */
    protected FragmentTwoFaVerificationBinding(Object _bindingComponent, View _root,
                                               int _localFieldCount, Button btnVerify, TextView codeResent,
                                               TextInputEditText etOtp1, TextInputLayout etOtp1Parent,
                                               TextInputEditText etOtp2, TextInputLayout etOtp2Parent,
                                               TextInputEditText etOtp3, TextInputLayout etOtp3Parent,
                                               TextInputEditText etOtp4, TextInputLayout etOtp4Parent,
                                               ConstraintLayout layout, Button resendCode,
                                               MaterialToolbar toolbar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnVerify = btnVerify;
        this.codeResent = codeResent;
        this.etOtp1 = etOtp1;
        this.etOtp1Parent = etOtp1Parent;
        this.etOtp2 = etOtp2;
        this.etOtp2Parent = etOtp2Parent;
        this.etOtp3 = etOtp3;
        this.etOtp3Parent = etOtp3Parent;
        this.etOtp4 = etOtp4;
        this.etOtp4Parent = etOtp4Parent;
        this.layout = layout;
        this.resendCode = resendCode;
        this.toolbar = toolbar;
    }

    /**
     * The implementation stores the model, marks it dirty and requests a rebind, so setting null
     * is allowed and also triggers a pass.
     */
    public abstract void setAuthViewModel(@Nullable AuthViewModel authViewModel);

    @Nullable
    public AuthViewModel getAuthViewModel() {
        return mAuthViewModel;
    }

    @NonNull
    public static FragmentTwoFaVerificationBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the process-wide default binding component, which is null unless the app registered
        // one through DataBindingUtil.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentTwoFaVerificationBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // inflateInternal inflates the layout and builds the binding for it in one step. When
        // attachToRoot is true, the inflated tree is added to root.
        return ViewDataBinding.<FragmentTwoFaVerificationBinding>inflateInternal(inflater, R.layout.fragment_two_fa_verification, root, attachToRoot, component);
    }

    @NonNull
    public static FragmentTwoFaVerificationBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the layout's root view stays detached and gets no layout params from a
        // container.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentTwoFaVerificationBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        return ViewDataBinding.<FragmentTwoFaVerificationBinding>inflateInternal(inflater, R.layout.fragment_two_fa_verification, null, false, component);
    }

    @NonNull
    public static FragmentTwoFaVerificationBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentTwoFaVerificationBinding bind(@NonNull View view,
            @Nullable Object component) {
        // The view must be the root of a fragment_two_fa_verification layout, or the generic bind
        // cannot produce this binding type.
        return (FragmentTwoFaVerificationBinding)bind(component, view, R.layout.fragment_two_fa_verification);
    }
}
