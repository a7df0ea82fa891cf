/*
 * Maps layout resource ids and root view tags to the binding class for each of this app's 23
 * layouts, and turns bindable property ids back into names. A tag such as
 * "layout/fragment_login_0" goes through getLayoutId to R.layout.fragment_login. getDataBinder
 * then turns that resource id into a small internal number through INTERNAL_LAYOUT_ID_LOOKUP,
 * checks the view's tag against the expected string and builds FragmentLoginBindingImpl. Ids it
 * does not know give 0 or null, and collectDependencies lists the base adapters mapper alongside
 * this one.
 */
package com.welvanex.android;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.welvanex.android.databinding.ActivityCdrBindingImpl;
import com.welvanex.android.databinding.ActivityHelpPageBindingImpl;
import com.welvanex.android.databinding.CdrsBindingImpl;
import com.welvanex.android.databinding.FragmentBuyNumberBindingImpl;
import com.welvanex.android.databinding.FragmentEnrollmentBindingImpl;
import com.welvanex.android.databinding.FragmentForgotPasswordBindingImpl;
import com.welvanex.android.databinding.FragmentLoginBindingImpl;
import com.welvanex.android.databinding.FragmentNumberCategoryBindingImpl;
import com.welvanex.android.databinding.FragmentPlanBindingImpl;
import com.welvanex.android.databinding.FragmentRatesBindingImpl;
import com.welvanex.android.databinding.FragmentRegisterBindingImpl;
import com.welvanex.android.databinding.FragmentSelectNumberBindingImpl;
import com.welvanex.android.databinding.FragmentSignupBindingImpl;
import com.welvanex.android.databinding.FragmentStartBindingImpl;
import com.welvanex.android.databinding.FragmentTwoFaVerificationBindingImpl;
import com.welvanex.android.databinding.ItemCdrBindingImpl;
import com.welvanex.android.databinding.ItemRateBindingImpl;
import com.welvanex.android.databinding.ItemSearchNumberBindingImpl;
import com.welvanex.android.databinding.LayoutCountryPickerBindingImpl;
import com.welvanex.android.databinding.LayoutErrorTextBindingImpl;
import com.welvanex.android.databinding.PlansBindingImpl;
import com.welvanex.android.databinding.RowNumberCategoryBindingImpl;
import com.welvanex.android.databinding.RowPlanBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Holds no instance state. Every lookup reads static tables, so any instance gives the same
 * answers.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Internal layout numbers start at 1 because SparseIntArray.get returns 0 for a missing key, and
   * getDataBinder treats 0 as "not one of ours". Adding a layout means a fresh number here, an
   * entry in both lookup tables and a new switch case.
   */
  private static final int LAYOUT_ACTIVITYCDR = 1;

  private static final int LAYOUT_ACTIVITYHELPPAGE = 2;

  private static final int LAYOUT_CDRS = 3;

  private static final int LAYOUT_FRAGMENTBUYNUMBER = 4;

  private static final int LAYOUT_FRAGMENTENROLLMENT = 5;

  private static final int LAYOUT_FRAGMENTFORGOTPASSWORD = 6;

  private static final int LAYOUT_FRAGMENTLOGIN = 7;

  private static final int LAYOUT_FRAGMENTNUMBERCATEGORY = 8;

  private static final int LAYOUT_FRAGMENTPLAN = 9;

  private static final int LAYOUT_FRAGMENTRATES = 10;

  private static final int LAYOUT_FRAGMENTREGISTER = 11;

  private static final int LAYOUT_FRAGMENTSELECTNUMBER = 12;

  private static final int LAYOUT_FRAGMENTSIGNUP = 13;

  private static final int LAYOUT_FRAGMENTSTART = 14;

  private static final int LAYOUT_FRAGMENTTWOFAVERIFICATION = 15;

  private static final int LAYOUT_ITEMCDR = 16;

  private static final int LAYOUT_ITEMRATE = 17;

  private static final int LAYOUT_ITEMSEARCHNUMBER = 18;

  private static final int LAYOUT_LAYOUTCOUNTRYPICKER = 19;

  private static final int LAYOUT_LAYOUTERRORTEXT = 20;

  private static final int LAYOUT_PLANS = 21;

  private static final int LAYOUT_ROWNUMBERCATEGORY = 22;

  private static final int LAYOUT_ROWPLAN = 23;

  /**
   * Keyed by R.layout resource id and valued by the internal numbers above. The capacity 23
   * matches the entry count, and a repeated key would overwrite the earlier value.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(23);

  static {
    // Filled once during class initialization, so the table is complete before any getDataBinder
    // call can read it.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_cdr, LAYOUT_ACTIVITYCDR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_help_page, LAYOUT_ACTIVITYHELPPAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.cdrs, LAYOUT_CDRS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_buy_number, LAYOUT_FRAGMENTBUYNUMBER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_enrollment, LAYOUT_FRAGMENTENROLLMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_forgot_password, LAYOUT_FRAGMENTFORGOTPASSWORD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_login, LAYOUT_FRAGMENTLOGIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_number_category, LAYOUT_FRAGMENTNUMBERCATEGORY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_plan, LAYOUT_FRAGMENTPLAN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_rates, LAYOUT_FRAGMENTRATES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_register, LAYOUT_FRAGMENTREGISTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_select_number, LAYOUT_FRAGMENTSELECTNUMBER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_signup, LAYOUT_FRAGMENTSIGNUP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_start, LAYOUT_FRAGMENTSTART);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_two_fa_verification, LAYOUT_FRAGMENTTWOFAVERIFICATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_cdr, LAYOUT_ITEMCDR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_rate, LAYOUT_ITEMRATE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_search_number, LAYOUT_ITEMSEARCHNUMBER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_country_picker, LAYOUT_LAYOUTCOUNTRYPICKER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_error_text, LAYOUT_LAYOUTERRORTEXT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.plans, LAYOUT_PLANS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.row_number_category, LAYOUT_ROWNUMBERCATEGORY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.row_plan, LAYOUT_ROWPLAN);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // A resource id missing from the table comes back as 0 and skips straight to the final return
    // null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The root view's tag holds the layout name with a _0 suffix. It is read before the switch,
      // so an untagged view of any known layout fails with a RuntimeException whichever case would
      // have matched.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case accepts exactly one tag string. A view whose tag names a different layout than
      // the layoutId passed in throws IllegalArgumentException instead of binding the wrong class.
      // Example: R.layout.item_rate maps to 17, and a view tagged "layout/item_rate_0" yields
      // ItemRateBindingImpl.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYCDR: {
          // equals is called on the literal, so a tag that is not a String simply fails the match
          // and reaches the throw with its value in the message.
          if ("layout/activity_cdr_0".equals(tag)) {
            return new ActivityCdrBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_cdr is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYHELPPAGE: {
          if ("layout/activity_help_page_0".equals(tag)) {
            return new ActivityHelpPageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_help_page is invalid. Received: " + tag);
        }
        case  LAYOUT_CDRS: {
          if ("layout/cdrs_0".equals(tag)) {
            return new CdrsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for cdrs is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTBUYNUMBER: {
          if ("layout/fragment_buy_number_0".equals(tag)) {
            return new FragmentBuyNumberBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_buy_number is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTENROLLMENT: {
          if ("layout/fragment_enrollment_0".equals(tag)) {
            return new FragmentEnrollmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_enrollment is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTFORGOTPASSWORD: {
          if ("layout/fragment_forgot_password_0".equals(tag)) {
            return new FragmentForgotPasswordBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_forgot_password is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTLOGIN: {
          if ("layout/fragment_login_0".equals(tag)) {
            return new FragmentLoginBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_login is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTNUMBERCATEGORY: {
          if ("layout/fragment_number_category_0".equals(tag)) {
            return new FragmentNumberCategoryBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_number_category is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPLAN: {
          if ("layout/fragment_plan_0".equals(tag)) {
            return new FragmentPlanBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_plan is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTRATES: {
          if ("layout/fragment_rates_0".equals(tag)) {
            return new FragmentRatesBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_rates is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTREGISTER: {
          if ("layout/fragment_register_0".equals(tag)) {
            return new FragmentRegisterBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_register is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSELECTNUMBER: {
          if ("layout/fragment_select_number_0".equals(tag)) {
            return new FragmentSelectNumberBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_select_number is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSIGNUP: {
          if ("layout/fragment_signup_0".equals(tag)) {
            return new FragmentSignupBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_signup is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSTART: {
          if ("layout/fragment_start_0".equals(tag)) {
            return new FragmentStartBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_start is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTTWOFAVERIFICATION: {
          if ("layout/fragment_two_fa_verification_0".equals(tag)) {
            return new FragmentTwoFaVerificationBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_two_fa_verification is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMCDR: {
          if ("layout/item_cdr_0".equals(tag)) {
            return new ItemCdrBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_cdr is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMRATE: {
          if ("layout/item_rate_0".equals(tag)) {
            return new ItemRateBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_rate is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMSEARCHNUMBER: {
          if ("layout/item_search_number_0".equals(tag)) {
            return new ItemSearchNumberBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_search_number is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTCOUNTRYPICKER: {
          if ("layout/layout_country_picker_0".equals(tag)) {
            return new LayoutCountryPickerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_country_picker is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTERRORTEXT: {
          if ("layout/layout_error_text_0".equals(tag)) {
            return new LayoutErrorTextBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_error_text is invalid. Received: " + tag);
        }
        case  LAYOUT_PLANS: {
          if ("layout/plans_0".equals(tag)) {
            return new PlansBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for plans is invalid. Received: " + tag);
        }
        case  LAYOUT_ROWNUMBERCATEGORY: {
          if ("layout/row_number_category_0".equals(tag)) {
            return new RowNumberCategoryBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for row_number_category is invalid. Received: " + tag);
        }
        // Last entry. Its number 23 equals the table size, so every value the lookup can return
        // has a case, and a positive number never falls out of the switch.
        case  LAYOUT_ROWPLAN: {
          if ("layout/row_plan_0".equals(tag)) {
            return new RowPlanBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for row_plan is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when the internal number is 0. Every known layout either returned a binding or
    // threw above.
    return null;
  }

  /**
   * Variant for layouts bound across several root views. The tag is taken from the first view
   * only.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views,
      int layoutId) {
    // A null or empty array returns null before any lookup, so views[0] below is never out of
    // bounds.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is still required here. A known layoutId whose first view has no tag throws, even
      // though no binding would be built.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // This switch has no cases, so once the tag check passes the method ends at the return null
      // below for every layoutId.
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag returns 0 without touching the map. 0 is also returned for any tag not in
    // InnerLayoutIdLookup, for example "layout/fragment_login_1".
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // The null check keeps a missing entry from throwing NullPointerException when the Integer is
    // unboxed to int.
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get gives null for an id outside 0 to 8, so callers receive null rather than an
    // exception.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // A new list is built on every call, so a caller that changes it does not affect later calls.
    // Capacity 1 fits the single entry.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Kept in a nested class so its static block runs on first use of convertBrIdToString, not when
   * the mapper loads. Its ids and names match BR one for one, so a change to BR must be repeated
   * here.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(9);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "authViewModel");
      sKeys.put(2, "countryViewModel");
      sKeys.put(3, "isLoading");
      sKeys.put(4, "isTFVanitysearch");
      sKeys.put(5, "model");
      sKeys.put(6, "plan");
      sKeys.put(7, "viewModel");
      sKeys.put(8, "viewmodel");
    }
  }

  /**
   * Inverse of the tag checks in getDataBinder. Each tag maps to the resource id whose case
   * expects that same tag, so getLayoutId followed by getDataBinder resolves back to the matching
   * binding. Like InnerBrLookup, it is initialized on first access.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(23);

    static {
      sKeys.put("layout/activity_cdr_0", R.layout.activity_cdr);
      sKeys.put("layout/activity_help_page_0", R.layout.activity_help_page);
      sKeys.put("layout/cdrs_0", R.layout.cdrs);
      sKeys.put("layout/fragment_buy_number_0", R.layout.fragment_buy_number);
      sKeys.put("layout/fragment_enrollment_0", R.layout.fragment_enrollment);
      sKeys.put("layout/fragment_forgot_password_0", R.layout.fragment_forgot_password);
      sKeys.put("layout/fragment_login_0", R.layout.fragment_login);
      sKeys.put("layout/fragment_number_category_0", R.layout.fragment_number_category);
      sKeys.put("layout/fragment_plan_0", R.layout.fragment_plan);
      sKeys.put("layout/fragment_rates_0", R.layout.fragment_rates);
      sKeys.put("layout/fragment_register_0", R.layout.fragment_register);
      sKeys.put("layout/fragment_select_number_0", R.layout.fragment_select_number);
      sKeys.put("layout/fragment_signup_0", R.layout.fragment_signup);
      sKeys.put("layout/fragment_start_0", R.layout.fragment_start);
      sKeys.put("layout/fragment_two_fa_verification_0", R.layout.fragment_two_fa_verification);
      sKeys.put("layout/item_cdr_0", R.layout.item_cdr);
      sKeys.put("layout/item_rate_0", R.layout.item_rate);
      sKeys.put("layout/item_search_number_0", R.layout.item_search_number);
      sKeys.put("layout/layout_country_picker_0", R.layout.layout_country_picker);
      sKeys.put("layout/layout_error_text_0", R.layout.layout_error_text);
      sKeys.put("layout/plans_0", R.layout.plans);
      sKeys.put("layout/row_number_category_0", R.layout.row_number_category);
      sKeys.put("layout/row_plan_0", R.layout.row_plan);
    }
  }
}
