/*
 * Binds one call-record row layout, item_cdr, to a CDR object. The public fields give direct
 * access to the row's four text views and two image views, and mModel holds the record last passed
 * to setModel. The static inflate methods create the row from R.layout.item_cdr, and bind wraps a
 * row that is already inflated. Both return a concrete subclass that fills the views, and the
 * overloads without a component argument use DataBindingUtil.getDefaultComponent().
 */
package com.welvanex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.welvanex.android.R;
import com.welvanex.android.common.CDR;

public abstract class ItemCdrBinding extends ViewDataBinding {
  @NonNull
  public final TextView cdrCredit;

  @NonNull
  public final TextView cdrNumber;

  @NonNull
  public final TextView cdrUnit;

  @NonNull
  public final TextView cdrdate;

  @NonNull
  public final ImageView ivDirection;

  @NonNull
  public final ImageView ivType;

  /**
   * Set only through the subclass's setModel and returned unchanged by getModel; it may be null,
   * in which case every text view is given null text.
   */
  @Bindable
  protected CDR mModel;

  /**
   * Receives views already located in the inflated layout and keeps them in final fields, so they
   * stay fixed for the life of the binding; _localFieldCount is handed to ViewDataBinding
   * unchanged.
   */
  protected ItemCdrBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView cdrCredit, TextView cdrNumber, TextView cdrUnit, TextView cdrdate,
      ImageView ivDirection, ImageView ivType) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cdrCredit = cdrCredit;
    this.cdrNumber = cdrNumber;
    this.cdrUnit = cdrUnit;
    this.cdrdate = cdrdate;
    this.ivDirection = ivDirection;
    this.ivType = ivType;
  }

  public abstract void setModel(@Nullable CDR model);

  @Nullable
  public CDR getModel() {
    return mModel;
  }

  @NonNull
  public static ItemCdrBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot false, root only supplies layout parameters and the row stays detached;
    // with true the row is added to root at once.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemCdrBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemCdrBinding>inflateInternal(inflater, R.layout.item_cdr, root, attachToRoot, component);
  }

  @NonNull
  public static ItemCdrBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemCdrBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Passes a null parent, so the row is inflated without any parent layout parameters.
    return ViewDataBinding.<ItemCdrBinding>inflateInternal(inflater, R.layout.item_cdr, null, false, component);
  }

  public static ItemCdrBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemCdrBinding bind(@NonNull View view, @Nullable Object component) {
    // view must be the root of an inflated item_cdr layout for the cast to the returned type to
    // hold.
    return (ItemCdrBinding)bind(component, view, R.layout.item_cdr);
  }
}
