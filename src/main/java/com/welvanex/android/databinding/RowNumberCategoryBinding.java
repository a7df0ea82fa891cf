/*
 * Declares the binding for the row_number_category layout: a card view exposed as a field, plus a
 * NumberCategory model slot that a concrete subclass fills and renders. Every static inflate and
 * bind overload ends in a ViewDataBinding helper keyed by R.layout.row_number_category. The
 * overloads that take no component pass DataBindingUtil.getDefaultComponent(). Callers get an
 * instance from inflate or bind, then hand it a model through setModel.
 */
package com.welvanex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.welvanex.android.R;
import com.welvanex.android.common.NumberCategory;

public abstract class RowNumberCategoryBinding extends ViewDataBinding {
  @NonNull
  public final CardView numberCatetory;

  /**
   * Holds the model last passed to setModel and is what getModel returns; it stays null until a
   * model is set.
   */
  @Bindable
  protected NumberCategory mModel;

  protected RowNumberCategoryBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CardView numberCatetory) {
    super(_bindingComponent, _root, _localFieldCount);
    this.numberCatetory = numberCatetory;
  }

  /**
   * The implementation stores the model in mModel and schedules a rebind instead of updating the
   * views at once.
   */
  public abstract void setModel(@Nullable NumberCategory model);

  @Nullable
  public NumberCategory getModel() {
    return mModel;
  }

  @NonNull
  public static RowNumberCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates to the four-argument overload with the default component, so both paths inflate
    // the same layout.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RowNumberCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<RowNumberCategoryBinding>inflateInternal(inflater, R.layout.row_number_category, root, attachToRoot, component);
  }

  @NonNull
  public static RowNumberCategoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RowNumberCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with false returns the inflated row unattached to any container.
    return ViewDataBinding.<RowNumberCategoryBinding>inflateInternal(inflater, R.layout.row_number_category, null, false, component);
  }

  public static RowNumberCategoryBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RowNumberCategoryBinding bind(@NonNull View view, @Nullable Object component) {
    // Casts the helper's result, so the view passed in must be the root of a row_number_category
    // layout.
    return (RowNumberCategoryBinding)bind(component, view, R.layout.row_number_category);
  }
}
