package com.welvanex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.tabs.TabLayout;
import com.welvanex.android.R;

/**
 * Data-binding base for activity_help_page: the help pager with its tab dots and the back and
 * next buttons. Its one variable, isLoading, shows a spinner in place of the pages.
 */
public abstract class ActivityHelpPageBinding extends ViewDataBinding {
  @NonNull
  public final MaterialButton btnNext;

  @NonNull
  public final MaterialButton btnPrev;

  @NonNull
  public final TabLayout intoTabLayout;

  @NonNull
  public final ViewPager2 pager;

  /**
   * False until setIsLoading is called.
   */
  @Bindable
  protected boolean mIsLoading;

  protected ActivityHelpPageBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialButton btnNext, MaterialButton btnPrev, TabLayout intoTabLayout, ViewPager2 pager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnNext = btnNext;
    this.btnPrev = btnPrev;
    this.intoTabLayout = intoTabLayout;
    this.pager = pager;
  }

  public abstract void setIsLoading(boolean isLoading);

  public boolean getIsLoading() {
    return mIsLoading;
  }

  @NonNull
  public static ActivityHelpPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The deprecated overloads take an explicit binding component. The others pass
   * DataBindingUtil's default component.
   */
  @NonNull
  @Deprecated
  public static ActivityHelpPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityHelpPageBinding>inflateInternal(inflater, R.layout.activity_help_page, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityHelpPageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityHelpPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityHelpPageBinding>inflateInternal(inflater, R.layout.activity_help_page, null, false, component);
  }

  @NonNull
  public static ActivityHelpPageBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityHelpPageBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of activity_help_page, since the result is cast to this class.
    return (ActivityHelpPageBinding)bind(component, view, R.layout.activity_help_page);
  }
}
