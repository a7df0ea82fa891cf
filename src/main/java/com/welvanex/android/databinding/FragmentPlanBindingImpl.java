/*
 * Concrete binding for fragment_plan that records which inputs changed in a bit mask and pushes
 * them into the views when the framework runs executeBindings. setViewModel and invalidateAll set
 * bits and request a rebind. executeBindings takes and clears the mask under a lock, reads the
 * view model's title, gives the view model to the included plans binding, sets the toolbar title,
 * and then runs the plans binding's pending work. The included binding is also kept in step for
 * invalidation, pending checks and the lifecycle owner.
 */
package com.welvanex.android.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.welvanex.android.R;

public class FragmentPlanBindingImpl extends FragmentPlanBinding {
    /**
     * The bindings array has four slots. The static block records that slot 2 holds the included
     * plans layout and that appBar, found by ID, goes in slot 3. The constructor casts slot 0 to
     * the root coordinator layout and slot 1 to the toolbar.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes =
            new ViewDataBinding.IncludedLayouts(4);
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes.setIncludes(0, new String[] {"plans"}, new int[] { 2}, new int[] { R.layout.plans });
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.appBar, 3);
    }
    // views
    @NonNull
    private final androidx.coordinatorlayout.widget.CoordinatorLayout coordinatorLayout;

    public FragmentPlanBindingImpl(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the view tree once and fills the four-slot array that the private
        // constructor then unpacks.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private FragmentPlanBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of locally observed fields; only field 0, the plans binding, is
        // handled in onFieldChange.
        super(bindingComponent, root, 1
            , (com.google.android.material.appbar.AppBarLayout) bindings[3]
            , (com.welvanex.android.databinding.PlansBinding) bindings[2]
            , (androidx.appcompat.widget.Toolbar) bindings[1]
            );
        this.coordinatorLayout = (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0];
        this.coordinatorLayout.setTag(null);
        // Registers plans as a contained binding of this one.
        setContainedBinding(this.plans);
        this.toolbar.setTag(null);
        setRootTag(root);
        // Makes sure the first pass runs fully, even before any view model is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, so any earlier bits are replaced by flag 2 alone. 0x4
                // lies inside the 0x6 mask tested in executeBindings, so the next pass sets the
                // toolbar title and the plans view model even while mViewModel is null.
                mDirtyFlags = 0x4L;
        }
        plans.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Also reports pending work when only the included plans binding has unapplied changes.
        if (plans.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns false for any other ID so the caller knows the variable does not belong to this
        // layout.
        boolean variableSet = true;
        // 7 is the id of the viewModel variable
        if (7 == variableId) {
            setViewModel((com.welvanex.android.viewmodel.PlanViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.welvanex.android.viewmodel.PlanViewModel ViewModel) {
        // The field is written first and flag 1 (0x2) then marks it dirty. requestRebind schedules
        // executeBindings instead of updating the views right away.
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        plans.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0, the plans binding, is observed; any other ID reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangePlans((com.welvanex.android.databinding.PlansBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangePlans(com.welvanex.android.databinding.PlansBinding Plans, int fieldId) {
        switch (fieldId) {
            // Sets flag 0 (0x1) and reports a change. Flag 0 lies outside the 0x6 mask, so on its
            // own it causes no view update in this class during executeBindings.
            case 0: {
                synchronized (this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Copying and zeroing the mask inside one lock means a change that arrives during the pass
        // sets fresh bits and leads to another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelTitle = null;
        com.welvanex.android.viewmodel.PlanViewModel viewModel = mViewModel;

        // 0x6 covers flags 1 and 2, a new view model or a full invalidation. Example: after
        // setViewModel alone the mask is 0x2, and 0x2 & 0x6 = 0x2, so the title is read. After a
        // plans change alone the mask is 0x1, and 0x1 & 0x6 = 0, so both steps are skipped.
        if ((dirtyFlags & 0x6L) != 0) {



                // With a null view model the title stays null, so the toolbar title is cleared and
                // plans receives null.
                if (viewModel != null) {
                    // read viewModel.title
                    viewModelTitle = viewModel.getTitle();
                }
        }
        if ((dirtyFlags & 0x6L) != 0) {

            this.plans.setViewModel(viewModel);
            this.toolbar.setTitle(viewModelTitle);
        }
        // Runs the plans binding's own pending work in the same pass, whatever this binding's
        // flags were.
        executeBindingsOn(plans);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): plans
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): null
    flag mapping end*/
}
