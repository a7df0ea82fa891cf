/*
 * Abstract binding for the fragment_select_number layout. It holds each view that has an id as a
 * final field, keeps the bound PlanViewModel in mViewModel, and offers static inflate and bind
 * factories. Each factory passes R.layout.fragment_select_number to a ViewDataBinding helper. The
 * concrete subclass FragmentSelectNumberBindingImpl implements setViewModel and turns model
 * changes into view updates.
 */
package com.welvanex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.welvanex.android.R;
import com.welvanex.android.viewmodel.PlanViewModel;

public abstract class FragmentSelectNumberBinding extends ViewDataBinding {
  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final RadioButton areaCodeButton;

  @NonNull
  public final TextInputLayout areaCodeParent;

  @NonNull
  public final MaterialButton btnReserveNumber;

  @NonNull
  public final NestedScrollView contentRelative;

  @NonNull
  public final TextInputEditText etAreaCode;

  @NonNull
  public final EditText etTFAreaCode;

  @NonNull
  public final ImageView ivSearch;

  @NonNull
  public final RecyclerView rvNumbers;

  @NonNull
  public final RadioButton stateButton;

  @NonNull
  public final Spinner stateSpinner;

  @NonNull
  public final LinearLayout stateSpinnerLayout;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final RadioGroup toggleGroup;

  @NonNull
  public final Spinner tollfreeSpinner;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvHeadline;

  @NonNull
  public final TextView tvTFNumberNote;

  @NonNull
  public final TextView txtError;

  @Bindable
  protected PlanViewModel mViewModel;

  /**
   * Receives views already found in the inflated tree and only stores them. _localFieldCount
   * reserves the observable slots the subclass uses; the subclass passes 3.
   */
  protected FragmentSelectNumberBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppBarLayout appBar, RadioButton areaCodeButton, TextInputLayout areaCodeParent,
      MaterialButton btnReserveNumber, NestedScrollView contentRelative,
      TextInputEditText etAreaCode, EditText etTFAreaCode, ImageView ivSearch,
      RecyclerView rvNumbers, RadioButton stateButton, Spinner stateSpinner,
      LinearLayout stateSpinnerLayout, SwipeRefreshLayout swipeRefreshLayout,
      RadioGroup toggleGroup, Spinner tollfreeSpinner, Toolbar toolbar, TextView tvHeadline,
      TextView tvTFNumberNote, TextView txtError) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appBar = appBar;
    this.areaCodeButton = areaCodeButton;
    this.areaCodeParent = areaCodeParent;
    this.btnReserveNumber = btnReserveNumber;
    this.contentRelative = contentRelative;
    this.etAreaCode = etAreaCode;
    this.etTFAreaCode = etTFAreaCode;
    this.ivSearch = ivSearch;
    this.rvNumbers = rvNumbers;
    this.stateButton = stateButton;
    this.stateSpinner = stateSpinner;
    this.stateSpinnerLayout = stateSpinnerLayout;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.toggleGroup = toggleGroup;
    this.tollfreeSpinner = tollfreeSpinner;
    this.toolbar = toolbar;
    this.tvHeadline = tvHeadline;
    this.tvTFNumberNote = tvTFNumberNote;
    this.txtError = txtError;
  }

  /**
   * Implementations store the model and schedule a rebind. Null is accepted and drives the views
   * to their empty-model state on the next binding pass.
   */
  public abstract void setViewModel(@Nullable PlanViewModel viewModel);

  /**
   * Returns whatever setViewModel stored last, or null before any call.
   */
  @Nullable
  public PlanViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * root supplies layout params and, when attachToRoot is true, also receives the inflated view as
   * a child. Uses the default binding component.
   */
  @NonNull
  public static FragmentSelectNumberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Takes an explicit binding component, which is handed to inflateInternal together with this
   * layout id.
   */
  @NonNull
  @Deprecated
  public static FragmentSelectNumberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentSelectNumberBinding>inflateInternal(inflater, R.layout.fragment_select_number, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so the root view is detached and gets no parent layout params.
   */
  @NonNull
  public static FragmentSelectNumberBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Passes a null parent and false for attachToRoot, giving the same detached result as the
   * one-argument form.
   */
  @NonNull
  @Deprecated
  public static FragmentSelectNumberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentSelectNumberBinding>inflateInternal(inflater, R.layout.fragment_select_number, null, false, component);
  }

  /**
   * Wraps a view already inflated from fragment_select_number, using the default binding
   * component.
   */
  @NonNull
  public static FragmentSelectNumberBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Casts the base-class bind result to this binding type.
   */
  @NonNull
  @Deprecated
  public static FragmentSelectNumberBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentSelectNumberBinding)bind(component, view, R.layout.fragment_select_number);
  }
}
