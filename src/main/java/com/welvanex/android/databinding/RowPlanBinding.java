/*
 * Declares the binding for the row_plan layout: four views exposed as final fields and a Plan slot
 * that a concrete subclass renders. The static inflate and bind overloads all end in
 * ViewDataBinding helpers keyed by R.layout.row_plan. Overloads without a component argument pass
 * DataBindingUtil.getDefaultComponent(). Callers obtain an instance, then supply the plan through
 * setPlan.
 */
package com.welvanex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.welvanex.android.R;
import com.welvanex.android.common.Plan;

public abstract class RowPlanBinding extends ViewDataBinding {
  @NonNull
  public final CardView planCard;

  @NonNull
  public final TextView planDescription;

  @NonNull
  public final TextView planPrice;

  @NonNull
  public final FrameLayout ribbonWrapper;

  /**
   * Holds the plan last passed to setPlan and backs getPlan; it is null until a plan is set.
   */
  @Bindable
  protected Plan mPlan;

  /**
   * The four views arrive already located by the subclass and are stored once, so they stay fixed
   * for the binding's lifetime.
   */
  protected RowPlanBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CardView planCard, TextView planDescription, TextView planPrice, FrameLayout ribbonWrapper) {
    super(_bindingComponent, _root, _localFieldCount);
    this.planCard = planCard;
    this.planDescription = planDescription;
    this.planPrice = planPrice;
    this.ribbonWrapper = ribbonWrapper;
  }

  /**
   * The implementation stores the plan and schedules a rebind instead of touching the views
   * immediately.
   */
  public abstract void setPlan(@Nullable Plan plan);

  @Nullable
  public Plan getPlan() {
    return mPlan;
  }

  @NonNull
  public static RowPlanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Routes through the deprecated overload with the default component, so every inflate path
    // uses the same layout.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RowPlanBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<RowPlanBinding>inflateInternal(inflater, R.layout.row_plan, root, attachToRoot, component);
  }

  @NonNull
  public static RowPlanBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RowPlanBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component
      ) {
    // A null parent with false returns the row unattached.
    return ViewDataBinding.<RowPlanBinding>inflateInternal(inflater, R.layout.row_plan, null, false, component);
  }

  public static RowPlanBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RowPlanBinding bind(@NonNull View view, @Nullable Object component) {
    // The view passed in must be the root of a row_plan layout for this cast to hold.
    return (RowPlanBinding)bind(component, view, R.layout.row_plan);
  }
}
