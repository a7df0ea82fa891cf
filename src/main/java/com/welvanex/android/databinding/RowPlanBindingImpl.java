/*
 * Renders a Plan into a row by deriving three outputs from the plan's number type, recommended
 * flag, subheading, description, heading and monthly fee. The outputs are the price text, the
 * description text and the visibility of one extra text view. setPlan and invalidateAll set bits
 * in mDirtyFlags and request a rebind. executeBindings snapshots and clears the bits, reads the
 * plan when 0x1 or 0x2 is set, and records which side of each condition was taken as further bits.
 * Those branch bits then decide which of the fee, heading and description are read, so only values
 * that will be shown are fetched.
 */
package com.welvanex.android.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.welvanex.android.R;
import com.welvanex.android.common.Plan;

public class RowPlanBindingImpl extends RowPlanBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * planCard and ribbonWrapper carry no expressions, so they are located by id and placed at array
   * slots 4 and 5, after the root and the three bound text views.
   */
  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(R.id.planCard, 4);
    sViewsWithIds.put(R.id.ribbonWrapper, 5);
  }
  // views
  @NonNull
  private final LinearLayout mboundView0;
  @NonNull
  private final TextView mboundView3;

  /**
   * Bits: 0x1 new plan, 0x2 full refresh, 0x4/0x8 subheading non-empty/empty, 0x10/0x20 not
   * recommended/recommended, 0x40/0x80 number type other than "none"/equal to "none". The
   * constructor replaces the start value -1 with 0x2.
   */
  private long mDirtyFlags = -1L;

  public RowPlanBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    // Six slots: 0 the root LinearLayout, 1 price, 2 description, 3 the text view whose visibility
    // follows the recommended flag, 4 card, 5 ribbon wrapper.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }
  private RowPlanBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
      , (CardView) bindings[4]
      , (TextView) bindings[2]
      , (TextView) bindings[1]
      , (FrameLayout) bindings[5]
      );
    this.mboundView0 = (LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.mboundView3 = (TextView) bindings[3];
    this.mboundView3.setTag(null);
    this.planDescription.setTag(null);
    this.planPrice.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Assignment drops a pending 0x1 bit, but 0x2 alone still passes every 0x3 test.
        mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // Id 6 is the plan variable; other ids return false so the caller knows the layout lacks them.
    if (6 == variableId) {
      setPlan((Plan) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setPlan(@Nullable Plan Plan) {
    this.mPlan = Plan;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(6);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No observable local fields exist, so there is never a change to handle.
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      // Clearing under the lock lets a setPlan that arrives during binding schedule another pass
      // instead of being lost.
      mDirtyFlags = 0;
    }
        Plan plan = mPlan;
        java.lang.String numberType = null;
        boolean planIsNumber = false;
        java.lang.String planPlanSubheading = null;
        java.lang.String stringPlanPlanSubheading = null;
        java.lang.String planPlanDescription = null;
        java.lang.String planPlanHeading = null;
        java.lang.String planPlanSubheadingPlanPlanDescription = null;
        java.lang.String planPlanHeadingOfDoublePlanMonthlyFee = null;
        java.lang.String stringOfDoublePlanMonthlyFee = null;
        java.lang.String stringPlan = null;
        java.lang.String planDescriptionText = null;
        java.lang.String planPriceText = null;
        boolean planIsRecommended = false;
        int planRecommendedViewGONEViewVISIBLE = 0;
        double planMonthlyFee = 0.0;
        boolean android_emptyPlanPlanSubheading = false;

        if ((dirtyFlags & 0x3L) != 0) {

                // A null plan leaves the number type and subheading null and the recommended flag
                // false.
                if (plan != null) {
                    // read plan.number_type
                    numberType = plan.getNumberType();
                    // read plan.is_recommended
                    planIsRecommended = plan.isRecommended();
                    // read plan.planSubheading
                    planPlanSubheading = plan.getPlanSubheading();
                }
                // read String.valueOf(plan.number_type)
                stringPlan = String.valueOf(numberType);
                // read String.valueOf(plan.planSubheading)
                stringPlanPlanSubheading = String.valueOf(planPlanSubheading);
            if((dirtyFlags & 0x3L) != 0) {
                if(planIsRecommended) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }

                // read String.valueOf(plan.number_type).equals("none")
                planIsNumber = stringPlan.equals("none");
                // The equals test above is exact and case-sensitive, so "None" or " none" takes
                // the 0x40 branch and shows the heading.
                if((dirtyFlags & 0x3L) != 0) {
                    if(planIsNumber) {
                            dirtyFlags |= 0x80L;
                    }
                    else {
                            dirtyFlags |= 0x40L;
                    }
                }

                // read plan.is_recommended ? View.VISIBLE : View.GONE
                planRecommendedViewGONEViewVISIBLE = planIsRecommended ? View.VISIBLE : View.GONE;

                // read String.valueOf(plan.planSubheading).isEmpty()
                android_emptyPlanPlanSubheading = stringPlanPlanSubheading.isEmpty();
            // isEmpty is true only for a zero-length string; a subheading of spaces counts as
            // present and is shown.
            if((dirtyFlags & 0x3L) != 0) {
                if(android_emptyPlanPlanSubheading) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }
        }

        // Both number-type branches need the fee text, hence the mask 0xc0. A monthlyFee of 9.99
        // gives "$9.99", while 10 gives "$10.0" because String.valueOf(double) keeps a decimal
        // part.
        if ((dirtyFlags & 0xc0L) != 0) {

                if (plan != null) {
                    // read plan.monthlyFee
                    planMonthlyFee = plan.getMonthlyFee();
                }

                // read ("$") + (String.valueOf(plan.monthlyFee))
                stringOfDoublePlanMonthlyFee = ("$") + (String.valueOf(planMonthlyFee));
        }
        // Only the 0x40 branch reads the heading. A fee of 9.99 with heading "Pro" gives "$9.99
        // Pro", and a null heading is appended as the text "null".
        if ((dirtyFlags & 0x40L) != 0) {

                if (plan != null) {
                    // read plan.planHeading
                    planPlanHeading = plan.getPlanHeading();
                }

                // read (("$") + (String.valueOf(plan.monthlyFee))) + (" ") + (plan.planHeading)
                planPlanHeadingOfDoublePlanMonthlyFee = (stringOfDoublePlanMonthlyFee) + (" ") + (planPlanHeading);
        }
        // The description is read only when the subheading was empty, which is bit 0x8.
        if ((dirtyFlags & 0x8L) != 0) {

                if (plan != null) {
                    // read plan.planDescription
                    planPlanDescription = plan.getPlanDescription();
                }
                // read String.valueOf(plan.planDescription)
                planPlanSubheadingPlanPlanDescription = String.valueOf(planPlanDescription);
        }

        if ((dirtyFlags & 0x3L) != 0) {
                // an empty subheading falls back to the plan description
                planDescriptionText = android_emptyPlanPlanSubheading ? planPlanSubheadingPlanPlanDescription : planPlanSubheading;
                // number type "none" shows only the price
                planPriceText = planIsNumber ? stringOfDoublePlanMonthlyFee : planPlanHeadingOfDoublePlanMonthlyFee;
        }

        if ((dirtyFlags & 0x3L) != 0) {
            // Recommended plans show this view; others get GONE, so it takes no layout space.
            this.mboundView3.setVisibility(planRecommendedViewGONEViewVISIBLE);
            // The adapter's setText leaves the view alone when the new text has the same contents
            // as the current text.
            TextViewBindingAdapter.setText(this.planDescription, planDescriptionText);
            TextViewBindingAdapter.setText(this.planPrice, planPriceText);
        }
  }
}
