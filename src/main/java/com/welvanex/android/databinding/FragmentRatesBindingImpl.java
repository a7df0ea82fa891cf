/*
 * Keeps the rates screen's views in step with a RatesViewModel and passes a CountryViewModel on to
 * an included country-picker binding. Setters and LiveData callbacks only set bits in mDirtyFlags
 * under the object lock and request a rebind. executeBindings later takes and clears those bits,
 * reads just the view-model values that each set bit needs, and writes only to the views those
 * values feed. The rates response drives the credit and prefix texts, the view state drives
 * whether the header, list and error text are visible, and the child binding is brought up to date
 * at the end of every pass.
 */
package com.welvanex.android.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class FragmentRatesBindingImpl extends FragmentRatesBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // There are nine binding slots: 0 is the root, 1 to 6 are the views handed to the
        // superclass, 7 is the included picker and 8 is the refresh layout.
        sIncludes = new ViewDataBinding.IncludedLayouts(9);
        sIncludes.setIncludes(0, 
            new String[] {"layout_country_picker"},
            new int[] {7},
            new int[] {com.welvanex.android.R.layout.layout_country_picker});
        sViewsWithIds = new SparseIntArray();
        // The refresh layout is found by its id and placed in slot 8, outside the range of
        // included and tagged views.
        sViewsWithIds.put(com.welvanex.android.R.id.swipe_refresh_layout, 8);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final com.welvanex.android.databinding.LayoutCountryPickerBinding mboundView01;

    public FragmentRatesBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the inflated tree once and fills the nine-element array, which the
        // private constructor then reads by index.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private FragmentRatesBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 reserves two observer slots, which updateLiveDataRegistration uses for
        // ratesResponse (slot 0) and viewState (slot 1).
        super(bindingComponent, root, 2
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.TextView) bindings[6]
            , (androidx.recyclerview.widget.RecyclerView) bindings[5]
            , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[8]
            , (androidx.appcompat.widget.Toolbar) bindings[1]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[3]
            );
        this.llHeader.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView01 = (com.welvanex.android.databinding.LayoutCountryPickerBinding) bindings[7];
        // Links the picker binding to this one, but it is still driven explicitly from
        // invalidateAll, hasPendingBindings, setLifecycleOwner and executeBindings.
        setContainedBinding(this.mboundView01);
        this.noCheckRates.setTag(null);
        this.recyclerView.setTag(null);
        this.toolbar.setTag(null);
        this.tvCredit.setTag(null);
        this.tvPrefix.setTag(null);
        setRootTag(root);
        // Forces a first full pass, so every view gets its initial value even before any variable
        // is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning 0x10 instead of OR-ing replaces any earlier bits, and because every
                // mask tested against the stored flags includes 0x10, one pass redoes every
                // expression.
                mDirtyFlags = 0x10L;
        }
        // The child is invalidated too, so its views are rebuilt when executeBindingsOn runs at
        // the end of the next pass.
        mboundView01.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, including the starting all-ones value, means a pass is still owed.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (mboundView01.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // The ids 2 and 7 are the same ids the two setters report through notifyPropertyChanged,
        // and any other id changes nothing and returns false.
        if (2 == variableId) {
            // A value of the wrong type throws ClassCastException here, before anything is stored.
            setCountryViewModel((com.welvanex.android.viewmodel.CountryViewModel) variable);
        }
        else if (7 == variableId) {
            setViewModel((com.welvanex.android.viewmodel.RatesViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setCountryViewModel(@Nullable com.welvanex.android.viewmodel.CountryViewModel CountryViewModel) {
        this.mCountryViewModel = CountryViewModel;
        synchronized(this) {
            // Bit 0x4 is tested only through mask 0x14, so a new country view model updates the
            // picker and no view of this layout.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }
    @Override
    public void setViewModel(@Nullable com.welvanex.android.viewmodel.RatesViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x8 appears in masks 0x19, 0x1a and 0x18, so replacing the rates view model
            // re-reads the response, the state and the title and re-registers both LiveData
            // observers.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Passing the owner on lets the picker's own LiveData observers follow the same lifecycle
        // as this binding.
        mboundView01.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The slot numbers match the first argument given to updateLiveDataRegistration in
        // executeBindings, and unknown slots return false.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelRatesResponse((androidx.lifecycle.MutableLiveData<com.welvanex.android.common.Responses.RatesResponse>) object, fieldId);
            case 1 :
                return onChangeViewModelViewState((androidx.lifecycle.MutableLiveData<com.welvanex.android.viewmodel.StateViewModel.State>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelRatesResponse(androidx.lifecycle.MutableLiveData<com.welvanex.android.common.Responses.RatesResponse> ViewModelRatesResponse, int fieldId) {
        // Only field id 0 marks the flag, and any other id returns false and leaves the flags
        // unchanged.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelViewState(androidx.lifecycle.MutableLiveData<com.welvanex.android.viewmodel.StateViewModel.State> ViewModelViewState, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and clearing the flags in one locked step means a setter that runs during
            // this pass sets fresh bits and gets its own later pass, so its change is not lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int androidxDatabindingViewDataBindingSafeUnboxViewModelViewStateGetValueComWelvanexAndroidViewmodelStateViewModelStateLOADED = 0;
        int androidxDatabindingViewDataBindingSafeUnboxViewModelViewStateGetValueComWelvanexAndroidViewmodelStateViewModelStateERROR = 0;
        boolean androidxDatabindingViewDataBindingSafeUnboxViewModelViewStateGetValueComWelvanexAndroidViewmodelStateViewModelStateERROR1 = false;
        com.welvanex.android.viewmodel.CountryViewModel countryViewModel = mCountryViewModel;
        androidx.lifecycle.MutableLiveData<com.welvanex.android.viewmodel.StateViewModel.State> viewModelViewState = null;
        java.lang.String viewModelErrorMessage = null;
        com.welvanex.android.common.LookupRate viewModelRatesResponseGetValueHeading = null;
        androidx.lifecycle.MutableLiveData<com.welvanex.android.common.Responses.RatesResponse> viewModelRatesResponse = null;
        com.welvanex.android.viewmodel.RatesViewModel viewModel = mViewModel;
        java.lang.String viewModelHeadingCredits = null;
        java.lang.String viewModelTitle = null;
        com.welvanex.android.common.Responses.RatesResponse viewModelRatesResponseGetValue = null;
        com.welvanex.android.viewmodel.StateViewModel.State viewModelViewStateGetValue = null;
        java.lang.String viewModelHeadingPrefix = null;
        java.lang.String viewModelViewStateErrorText = null;

        // The mask 0x1b combines ratesResponse, viewState, viewModel and invalidate-all, so a
        // change to countryViewModel alone (0x4) skips every read below.
        if ((dirtyFlags & 0x1bL) != 0) {


            if ((dirtyFlags & 0x19L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.ratesResponse
                        viewModelRatesResponse = viewModel.getRatesResponse();
                    }
                    // This runs even when the view model is null, and registering null drops the
                    // previous observer, so an old view model's response stops triggering rebinds.
                    updateLiveDataRegistration(0, viewModelRatesResponse);


                    if (viewModelRatesResponse != null) {
                        // read viewModel.ratesResponse.getValue()
                        viewModelRatesResponseGetValue = viewModelRatesResponse.getValue();
                    }


                    if (viewModelRatesResponseGetValue != null) {
                        // read viewModel.ratesResponse.getValue().getHeading()
                        viewModelRatesResponseGetValueHeading = viewModelRatesResponseGetValue.getHeading();
                    }


                    // Each null check stops the chain early, so a missing response or heading
                    // leaves credits and prefix null, and both text views receive null.
                    if (viewModelRatesResponseGetValueHeading != null) {
                        // read viewModel.ratesResponse.getValue().getHeading().getCredits()
                        viewModelHeadingCredits = viewModelRatesResponseGetValueHeading.getCredits();
                        // read viewModel.ratesResponse.getValue().getHeading().getPrefix()
                        viewModelHeadingPrefix = viewModelRatesResponseGetValueHeading.getPrefix();
                    }
            }

        if ((dirtyFlags & 0x1aL) != 0) {

                if (viewModel != null) {
                    // read viewModel.viewState
                    viewModelViewState = viewModel.getViewState();
                }
                // The same rule applies as for slot 0: a null view model unregisters the viewState
                // observer.
                updateLiveDataRegistration(1, viewModelViewState);


                if (viewModelViewState != null) {
                    // read viewModel.viewState.getValue()
                    viewModelViewStateGetValue = viewModelViewState.getValue();
                }


                // read viewModel.viewState.getValue() == StateViewModel.State.LOADED
                boolean androidxDatabindingViewDataBindingSafeUnboxViewModelViewStateGetValueComWelvanexAndroidViewmodelStateViewModelStateLOADED1 = (viewModelViewStateGetValue) == (com.welvanex.android.viewmodel.StateViewModel.State.LOADED);
                // read viewModel.viewState.getValue() == StateViewModel.State.ERROR
                androidxDatabindingViewDataBindingSafeUnboxViewModelViewStateGetValueComWelvanexAndroidViewmodelStateViewModelStateERROR1 = (viewModelViewStateGetValue) == (com.welvanex.android.viewmodel.StateViewModel.State.ERROR);
            // These extra bits live only in the local copy, and of them only 0x100 is read again,
            // to decide whether errorMessage is fetched.
            if((dirtyFlags & 0x1aL) != 0) {
                if(androidxDatabindingViewDataBindingSafeUnboxViewModelViewStateGetValueComWelvanexAndroidViewmodelStateViewModelStateLOADED1) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
            }
            if((dirtyFlags & 0x1aL) != 0) {
                if(androidxDatabindingViewDataBindingSafeUnboxViewModelViewStateGetValueComWelvanexAndroidViewmodelStateViewModelStateERROR1) {
                        dirtyFlags |= 0x100L;
                        dirtyFlags |= 0x400L;
                }
                else {
                        dirtyFlags |= 0x80L;
                        dirtyFlags |= 0x200L;
                }
            }
                // For example, LOADED gives VISIBLE for the header and list and GONE for the error
                // text, ERROR gives the reverse, and null or any other state gives GONE for all
                // three.
                androidxDatabindingViewDataBindingSafeUnboxViewModelViewStateGetValueComWelvanexAndroidViewmodelStateViewModelStateLOADED = ((androidxDatabindingViewDataBindingSafeUnboxViewModelViewStateGetValueComWelvanexAndroidViewmodelStateViewModelStateLOADED1) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                androidxDatabindingViewDataBindingSafeUnboxViewModelViewStateGetValueComWelvanexAndroidViewmodelStateViewModelStateERROR = ((androidxDatabindingViewDataBindingSafeUnboxViewModelViewStateGetValueComWelvanexAndroidViewmodelStateViewModelStateERROR1) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        if ((dirtyFlags & 0x18L) != 0) {


                if (viewModel != null) {
                    // read viewModel.title
                    viewModelTitle = viewModel.getTitle();
                }
        }
        }
        // Bit 0x100 is set only in the ERROR state, so errorMessage is fetched only then, and a
        // changed message shows only after the state or the view model changes.
        if ((dirtyFlags & 0x100L) != 0) {


                if (viewModel != null) {
                    // read viewModel.errorMessage
                    viewModelErrorMessage = viewModel.getErrorMessage();
                }
        }
        // Outside ERROR the text is a single space instead of the message, and the view is GONE in
        // that case anyway.
        if ((dirtyFlags & 0x1aL) != 0) {
                // the error message is only shown in the ERROR state
                viewModelViewStateErrorText = ((androidxDatabindingViewDataBindingSafeUnboxViewModelViewStateGetValueComWelvanexAndroidViewmodelStateViewModelStateERROR1) ? (viewModelErrorMessage) : (" "));
        }

        if ((dirtyFlags & 0x1aL) != 0) {

            // The header and the list share one visibility value, so they always appear and
            // disappear together.
            this.llHeader.setVisibility(androidxDatabindingViewDataBindingSafeUnboxViewModelViewStateGetValueComWelvanexAndroidViewmodelStateViewModelStateLOADED);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.noCheckRates, viewModelViewStateErrorText);
            this.noCheckRates.setVisibility(androidxDatabindingViewDataBindingSafeUnboxViewModelViewStateGetValueComWelvanexAndroidViewmodelStateViewModelStateERROR);
            this.recyclerView.setVisibility(androidxDatabindingViewDataBindingSafeUnboxViewModelViewStateGetValueComWelvanexAndroidViewmodelStateViewModelStateLOADED);
        }
        if ((dirtyFlags & 0x19L) != 0) {

            // This runs after a response change, a view-model change or a full invalidation, and a
            // state change alone leaves these texts as they are.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvCredit, viewModelHeadingCredits);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvPrefix, viewModelHeadingPrefix);
        }
        if ((dirtyFlags & 0x18L) != 0) {

            this.toolbar.setTitle(viewModelTitle);
        }
        if ((dirtyFlags & 0x14L) != 0) {

            // The picker receives the current value, null included, only when 0x4 or 0x10 is set.
            this.mboundView01.setViewmodel(countryViewModel);
        }
        // Runs the picker's pending work within this pass, so parent and child views update
        // together.
        executeBindingsOn(mboundView01);
    }
    // dirty flag
    private   long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        0x1L: viewModel.ratesResponse
        0x2L: viewModel.viewState
        0x4L: countryViewModel
        0x8L: viewModel
        0x10L: invalidate all
        0x20L / 0x40L: viewState is not / is LOADED
        0x80L, 0x200L: viewState is not ERROR
        0x100L, 0x400L: viewState is ERROR (0x100L also reads viewModel.errorMessage)
    flag mapping end*/
}
