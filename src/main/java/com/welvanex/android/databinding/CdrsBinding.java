/*
 * Declares the data-binding type for the cdrs layout. It holds seven views and a CDRViewModel
 * variable, while a subclass implements setViewModel and the code that updates the views. Each
 * static factory goes through ViewDataBinding, which inflates or binds R.layout.cdrs and returns
 * the concrete subclass. Overloads without a component argument fill it in from DataBindingUtil's
 * default component.
 */
package com.welvanex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.welvanex.android.R;
import com.welvanex.android.viewmodel.CDRViewModel;

public abstract class CdrsBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout layout;

  @NonNull
  public final LinearLayout llCdrMonth;

  @NonNull
  public final LinearLayout llHeader;

  @NonNull
  public final Spinner monthSpinner;

  @NonNull
  public final TextView noCdrs;

  @NonNull
  public final RecyclerView recyclerViewCdr;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  /**
   * mViewModel changes only through the subclass's setViewModel, so getViewModel returns null
   * until a view model has been set.
   */
  @Bindable
  protected CDRViewModel mViewModel;

  /**
   * _localFieldCount is the number of observable slots the subclass watches; the seven view
   * arguments arrive already resolved from the inflated tree.
   */
  protected CdrsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout layout, LinearLayout llCdrMonth, LinearLayout llHeader, Spinner monthSpinner,
      TextView noCdrs, RecyclerView recyclerViewCdr, SwipeRefreshLayout swipeRefreshLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.layout = layout;
    this.llCdrMonth = llCdrMonth;
    this.llHeader = llHeader;
    this.monthSpinner = monthSpinner;
    this.noCdrs = noCdrs;
    this.recyclerViewCdr = recyclerViewCdr;
    this.swipeRefreshLayout = swipeRefreshLayout;
  }

  public abstract void setViewModel(@Nullable CDRViewModel viewModel);

  @Nullable
  public CDRViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static CdrsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // The non-deprecated overloads supply DataBindingUtil's process-wide default component, so
    // callers never handle the component themselves.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CdrsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates R.layout.cdrs into root, attaches it when attachToRoot is true, and
    // builds the binding registered for that layout.
    return ViewDataBinding.<CdrsBinding>inflateInternal(inflater, R.layout.cdrs, root, attachToRoot, component);
  }

  @NonNull
  public static CdrsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CdrsBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Same as the overload above, with no parent and no attaching, so the caller must add
    // getRoot() to a container itself.
    return ViewDataBinding.<CdrsBinding>inflateInternal(inflater, R.layout.cdrs, null, false, component);
  }

  @NonNull
  public static CdrsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CdrsBinding bind(@NonNull View view, @Nullable Object component) {
    // Resolves the binding for a view that is already inflated, checking it against R.layout.cdrs;
    // the cast relies on that layout mapping to this class.
    return (CdrsBinding)bind(component, view, R.layout.cdrs);
  }
}
