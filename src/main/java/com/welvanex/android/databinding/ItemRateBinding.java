/*
 * Binds a rate row, item_rate, to a LookupRate held in mModel. The layout exposes no views with
 * ids, so the class carries only the model and the ways to obtain a binding. The inflate overloads
 * build the row from R.layout.item_rate and bind wraps an inflated row. Calls without a component
 * use DataBindingUtil.getDefaultComponent(), and setModel is left to the subclass.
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

import com.welvanex.android.R;
import com.welvanex.android.common.LookupRate;

public abstract class ItemRateBinding extends ViewDataBinding {
  @Bindable
  protected LookupRate mModel;

  /**
   * No view fields are passed up, because nothing in this layout has an id.
   */
  protected ItemRateBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setModel(@Nullable LookupRate model);

  @Nullable
  public LookupRate getModel() {
    return mModel;
  }

  @NonNull
  public static ItemRateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemRateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root supplies layout parameters, and the row is added to it only when attachToRoot is true.
    return ViewDataBinding.<ItemRateBinding>inflateInternal(inflater, R.layout.item_rate, root, attachToRoot, component);
  }

  @NonNull
  public static ItemRateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemRateBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates without a parent, so the row gets no parent layout parameters.
    return ViewDataBinding.<ItemRateBinding>inflateInternal(inflater, R.layout.item_rate, null, false, component);
  }

  public static ItemRateBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemRateBinding bind(@NonNull View view, @Nullable Object component) {
    // view must be the root of an item_rate layout for the cast to hold.
    return (ItemRateBinding)bind(component, view, R.layout.item_rate);
  }
}
