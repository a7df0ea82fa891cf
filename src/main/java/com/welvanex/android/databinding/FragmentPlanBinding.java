/*
 * Declares the data-binding handle for the fragment_plan layout: typed references to the app bar,
 * the binding of the included plans layout and the toolbar, plus a slot for a PlanViewModel.
 * Instances come from the static inflate and bind methods, which go through ViewDataBinding with
 * either the default binding component or one the caller passes. A concrete subclass provides
 * setViewModel and the work of pushing values into the views.
 */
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

import com.google.android.material.appbar.AppBarLayout;
import com.welvanex.android.R;
import com.welvanex.android.viewmodel.PlanViewModel;

public abstract class FragmentPlanBinding extends ViewDataBinding {
    @NonNull
    public final AppBarLayout appBar;
    /**
     * The binding of the included plans layout rather than its root view, so its own views and
     * variables are reachable through it.
     */
    @NonNull
    public final PlansBinding plans;
    @NonNull
    public final Toolbar toolbar;
    /**
     * Holds the last value the subclass's setViewModel stored; it is null until one is set.
     */
    @Bindable
    protected PlanViewModel mViewModel;

    protected FragmentPlanBinding(Object _bindingComponent, View _root, int _localFieldCount,
            AppBarLayout appBar, PlansBinding plans, Toolbar toolbar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.appBar = appBar;
        this.plans = plans;
        this.toolbar = toolbar;
    }

    public abstract void setViewModel(@Nullable PlanViewModel viewModel);

    @Nullable
    public PlanViewModel getViewModel() {
        // Returns the stored value only; it triggers no rebinding.
        return mViewModel;
    }

    @NonNull
    public static FragmentPlanBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // Passes on whatever DataBindingUtil currently holds as the default component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentPlanBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // inflateInternal inflates fragment_plan and returns the binding that the framework maps
        // to that layout, so the layout resource decides the concrete class.
        return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_plan, root, attachToRoot, component);
    }

    @NonNull
    public static FragmentPlanBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentPlanBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        // Same as the overload above, with no parent and the view left detached.
        return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_plan, null, false, component);
    }

    @NonNull
    public static FragmentPlanBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentPlanBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast holds only for a view inflated from fragment_plan; the layout ID passed here
        // tells the framework which binding class to build.
        return (FragmentPlanBinding)bind(component, view, R.layout.fragment_plan);
    }
}
