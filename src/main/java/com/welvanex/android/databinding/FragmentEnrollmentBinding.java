/*
 * Declares the typed binding for the fragment_enrollment layout under the data binding library. It
 * holds final fields for its navigation buttons, tab strip, pager, help area and status row, plus
 * a bindable AuthViewModel. The static inflate and bind overloads all reach ViewDataBinding's
 * inflateInternal or bind with the layout ID, which create the instance. The overloads that take
 * no component pass DataBindingUtil's default one.
 */
package com.welvanex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.tabs.TabLayout;
import com.welvanex.android.R;
import com.welvanex.android.viewmodel.AuthViewModel;

public abstract class FragmentEnrollmentBinding extends ViewDataBinding {
  @NonNull
  public final MaterialButton btnNext;

  @NonNull
  public final MaterialButton btnPrev;

  @NonNull
  public final RelativeLayout helpLayout;

  @NonNull
  public final TabLayout intoTabLayout;

  @NonNull
  public final ViewPager2 pager;

  @NonNull
  public final ProgressBar progressStatus;

  @NonNull
  public final LinearLayout statusLayout;

  @NonNull
  public final TextView txtStatus;

  /**
   * Held for the layout's expressions; set only through the abstract setAuthViewModel and read
   * back by getAuthViewModel, which returns null until a model is set.
   */
  @Bindable
  protected AuthViewModel mAuthViewModel;

  /**
   * _localFieldCount tells the base class how many observable fields this binding tracks; the
   * views arrive here already found by the subclass.
   */
  protected FragmentEnrollmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialButton btnNext, MaterialButton btnPrev, RelativeLayout helpLayout,
      TabLayout intoTabLayout, ViewPager2 pager, ProgressBar progressStatus,
      LinearLayout statusLayout, TextView txtStatus) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnNext = btnNext;
    this.btnPrev = btnPrev;
    this.helpLayout = helpLayout;
    this.intoTabLayout = intoTabLayout;
    this.pager = pager;
    this.progressStatus = progressStatus;
    this.statusLayout = statusLayout;
    this.txtStatus = txtStatus;
  }

  public abstract void setAuthViewModel(@Nullable AuthViewModel authViewModel);

  @Nullable
  public AuthViewModel getAuthViewModel() {
    return mAuthViewModel;
  }

  @NonNull
  public static FragmentEnrollmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component; the four-argument overload it calls is deprecated, so new
    // callers should stay on this form.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentEnrollmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentEnrollmentBinding>inflateInternal(inflater, R.layout.fragment_enrollment, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentEnrollmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentEnrollmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and no attach, matching the single-argument inflate.
    return ViewDataBinding.<FragmentEnrollmentBinding>inflateInternal(inflater, R.layout.fragment_enrollment, null, false, component);
  }

  @NonNull
  public static FragmentEnrollmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentEnrollmentBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the base bind producing a binding for R.layout.fragment_enrollment; the
    // layout ID selects which binding is created.
    return (FragmentEnrollmentBinding)bind(component, view, R.layout.fragment_enrollment);
  }
}
