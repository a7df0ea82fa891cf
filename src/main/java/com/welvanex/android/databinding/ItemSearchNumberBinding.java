/*
 * Binds one entry of a phone-number search list, item_search_number, to a SearchPhoneNumber and a
 * nullable Boolean flag. Each value is kept in its own @Bindable field and changed through an
 * abstract setter. The radio button is the only view exposed, and the subclass works out how the
 * number is shown from both values. The inflate overloads create the row from
 * R.layout.item_search_number and bind wraps an inflated row; calls without a component use
 * DataBindingUtil.getDefaultComponent().
 */
package com.welvanex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.welvanex.android.R;
import com.welvanex.android.common.SearchPhoneNumber;

public abstract class ItemSearchNumberBinding extends ViewDataBinding {
  @NonNull
  public final RadioButton radioButton;

  @Bindable
  protected SearchPhoneNumber mModel;

  /**
   * Boxed so it can be null; the subclass treats null the same as false.
   */
  @Bindable
  protected Boolean mIsTFVanitysearch;

  /**
   * Only the radio button arrives here because it is the one view that has an id.
   */
  protected ItemSearchNumberBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RadioButton radioButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.radioButton = radioButton;
  }

  public abstract void setModel(@Nullable SearchPhoneNumber model);

  public abstract void setIsTFVanitysearch(@Nullable Boolean IsTFVanitysearch);

  @Nullable
  public SearchPhoneNumber getModel() {
    return mModel;
  }

  @Nullable
  public Boolean getIsTFVanitysearch() {
    return mIsTFVanitysearch;
  }

  @NonNull
  public static ItemSearchNumberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemSearchNumberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root supplies layout parameters, and the row is added to it only when attachToRoot is true.
    return ViewDataBinding.<ItemSearchNumberBinding>inflateInternal(inflater, R.layout.item_search_number, root, attachToRoot, component);
  }

  @NonNull
  public static ItemSearchNumberBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemSearchNumberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent, so the row gets no parent layout parameters.
    return ViewDataBinding.<ItemSearchNumberBinding>inflateInternal(inflater, R.layout.item_search_number, null, false, component);
  }

  public static ItemSearchNumberBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemSearchNumberBinding bind(@NonNull View view, @Nullable Object component) {
    // view must be the root of an item_search_number layout for the cast to hold.
    return (ItemSearchNumberBinding)bind(component, view, R.layout.item_search_number);
  }
}
