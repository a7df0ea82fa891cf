/*
 * Implements the plans binding on top of a dirty-flag word guarded by this object's monitor.
 * setViewModel and LiveData change callbacks set bits in that word and request a rebind.
 * executeBindings takes a snapshot of the bits and clears them. It then sets the heading text from
 * the plan type, and the visibility of the content container and progress bar from the view state.
 * invalidateAll, called at construction, forces the first pass to update everything.
 */
package com.welvanex.android.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.welvanex.android.R;

public class PlansBindingImpl extends PlansBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views that have ids but no binding expressions get fixed slots 4 to 7 in the bindings
        // array; slots 0 to 3 hold the root, the progress bar, the inner layout and the heading.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.contentRelative, 4);
        sViewsWithIds.put(R.id.recyclerView, 5);
        sViewsWithIds.put(R.id.tvNote, 6);
        sViewsWithIds.put(R.id.tvError, 7);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.LinearLayout mboundView2;

    public PlansBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 8 is the size of the bindings array, one slot per index used below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private PlansBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field: the viewState LiveData, registered as field 0 in executeBindings.
        super(bindingComponent, root, 1
            , (android.widget.TextView) bindings[3]
            , (androidx.core.widget.NestedScrollView) bindings[4]
            , (android.widget.ProgressBar) bindings[1]
            , (androidx.recyclerview.widget.RecyclerView) bindings[5]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[6]
            );
        this.SelectHeading.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (android.widget.LinearLayout) bindings[2];
        this.mboundView2.setTag(null);
        this.progress.setTag(null);
        setRootTag(root);
        // Without this, mDirtyFlags keeps its all-ones start value; invalidateAll replaces it with
        // 0x4 and schedules the first rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is the rebind-everything bit. It falls inside both masks 0x6 and 0x7, so the
                // next executeBindings sets the heading and both visibilities.
                mDirtyFlags = 0x4L;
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
        // 7 is the binding id of the viewModel variable
        if (7 == variableId) {
            setViewModel((com.welvanex.android.viewmodel.PlanViewModel) variable);
        }
        else {
            // Unknown ids leave the binding untouched and report false, so the caller can tell the
            // variable was not accepted.
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable com.welvanex.android.viewmodel.PlanViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // 0x2 selects both the heading and the visibility updates, since the view state is
            // read through the model.
            mDirtyFlags |= 0x2L;
        }
        // Listeners of binding id 7 are told of the change before the rebind is queued.
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Local field 0 is the viewState LiveData registered in executeBindings; the cast
                // assumes only that object is registered under id 0.
                return onChangeViewModelViewState((androidx.lifecycle.MutableLiveData<com.welvanex.android.viewmodel.StateViewModel.State>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelViewState(androidx.lifecycle.MutableLiveData<com.welvanex.android.viewmodel.StateViewModel.State> ViewModelViewState, int fieldId) {
        // fieldId 0 sets the 0x1 bit and returns true, so the framework queues a rebind; other
        // field ids are ignored.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Flags are copied and cleared under the lock, so changes that arrive during the pass
            // set fresh bits for a later rebind instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String selectHeadingULjavaLangStringSelectOptionUSelectMonthlyPlan = null;
        com.welvanex.android.viewmodel.StateViewModel.State viewModelViewStateGetValue = null;
        com.welvanex.android.common.PlanType viewModelPlanType = null;
        boolean viewModelViewStateGetValueLOADING = false;
        androidx.lifecycle.MutableLiveData<com.welvanex.android.viewmodel.StateViewModel.State> viewModelViewState = null;
        com.welvanex.android.viewmodel.PlanViewModel viewModel = mViewModel;
        boolean viewModelPlanTypeAddon = false;
        boolean viewModelViewStateGetValueLOADED = false;

        if ((dirtyFlags & 0x7L) != 0) {



            // Only a new model or a full invalidate (0x2 or 0x4) recomputes the heading; a pure
            // viewState change (0x1) skips it.
            if ((dirtyFlags & 0x6L) != 0) {

                    // read viewModel == null ? null : viewModel.getPlanType()
                    viewModelPlanType = ((viewModel) == (null)) ? (null) : (viewModel.getPlanType());


                    // read (viewModel == null ? null : viewModel.getPlanType()) == (PlanType.addon)
                    viewModelPlanTypeAddon = (viewModelPlanType) == (com.welvanex.android.common.PlanType.addon);
                if((dirtyFlags & 0x6L) != 0) {
                    if(viewModelPlanTypeAddon) {
                            dirtyFlags |= 0x40L;
                    }
                    else {
                            dirtyFlags |= 0x20L;
                    }
                }
                // read (viewModel == null ? null : viewModel.getPlanType()) == (PlanType.addon) ? SelectOption : SelectMonthlyPlan
                selectHeadingULjavaLangStringSelectOptionUSelectMonthlyPlan = ((viewModelPlanTypeAddon) ? (this.SelectHeading.getResources().getString(R.string.SelectOption)) : (this.SelectHeading.getResources().getString(R.string.SelectMonthlyPlan)));
            }

                // read viewModel.viewState
                viewModelViewState = ((viewModel) != (null)) ? ((com.welvanex.android.viewmodel.PlanViewModel) viewModel).getViewState() : (null);

                // Registering on each pass moves the observer to the current model's LiveData, or
                // drops it when the model or its viewState is null.
                updateLiveDataRegistration(0, viewModelViewState);


                // A null LiveData leaves the value null, so neither LOADING nor LOADED matches.
                if (viewModelViewState != null) {
                    // read viewModel.viewState.getValue()
                    viewModelViewStateGetValue = viewModelViewState.getValue();
                }
                // read viewModel.viewState.getValue() == State.LOADING
                viewModelViewStateGetValueLOADING = (viewModelViewStateGetValue) == (com.welvanex.android.viewmodel.StateViewModel.State.LOADING);
                // read viewModel.viewState.getValue() == State.LOADED
                viewModelViewStateGetValueLOADED = (viewModelViewStateGetValue) == (com.welvanex.android.viewmodel.StateViewModel.State.LOADED);
                if((dirtyFlags & 0x7L) != 0) {
                    if(viewModelViewStateGetValueLOADING) {
                            dirtyFlags |= 0x100L;
                    }
                    else {
                            dirtyFlags |= 0x80L;
                    }
                }
                if((dirtyFlags & 0x7L) != 0) {
                    if(viewModelViewStateGetValueLOADED) {
                            dirtyFlags |= 0x10L;
                    }
                    else {
                            dirtyFlags |= 0x8L;
                    }
                }
        }
        // Example: with a null model the plan type is null, which is not addon, so the heading
        // gets the SelectMonthlyPlan string.
        if ((dirtyFlags & 0x6L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.SelectHeading, selectHeadingULjavaLangStringSelectOptionUSelectMonthlyPlan);
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // The content container shows only in LOADED and the progress bar only in LOADING; any
            // other state, or null, hides both.
            this.mboundView2.setVisibility(((viewModelViewStateGetValueLOADED) ? (android.view.View.VISIBLE) : (android.view.View.GONE)));
            this.progress.setVisibility(((viewModelViewStateGetValueLOADING) ? (android.view.View.VISIBLE) : (android.view.View.GONE)));
        }
    }
    // bit 0: viewModel.viewState, bit 1: viewModel, bit 2: rebind everything
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
