/*
 * Binds the signup screen's views to a country view model and an auth view model, recording what
 * changed as bits in mDirtyFlags and applying those changes later in one pass. Setters and
 * LiveData callbacks only set bits and request a rebind. executeBindings then takes and clears the
 * bits under the object lock and updates only the views whose inputs changed. The two included
 * layouts, the country picker and the error text, are kept in step: invalidation, pending checks,
 * the lifecycle owner and each bind pass are all forwarded to them.
 */
package com.welvanex.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class FragmentSignupBindingImpl extends FragmentSignupBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Eleven binding slots in all. The LinearLayout in slot 1 hosts both includes, which land
        // in slots 4 and 5, each with its own layout resource.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(11);
        sIncludes.setIncludes(1, 
            new String[] {"layout_country_picker", "layout_error_text"},
            new int[] {4, 5},
            new int[] {com.welvanex.android.R.layout.layout_country_picker, com.welvanex.android.R.layout.layout_error_text});
        // Views found by id get fixed slots 6 to 10. Slots 0 to 3 are not listed here, yet the
        // constructor reads the root, button, LinearLayout and progress bar from them.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.welvanex.android.R.id.toolbar, 6);
        sViewsWithIds.put(com.welvanex.android.R.id.etUsernameParent, 7);
        sViewsWithIds.put(com.welvanex.android.R.id.etUsername, 8);
        sViewsWithIds.put(com.welvanex.android.R.id.tvLogin, 9);
        sViewsWithIds.put(com.welvanex.android.R.id.tvContactUs, 10);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView1;
    @NonNull
    private final android.widget.ProgressBar mboundView3;

    @NonNull
    private final com.welvanex.android.databinding.LayoutErrorTextBinding mboundView11;

    /* flag mapping
        flag 0 (0x1L): countryPicker
        flag 1 (0x2L): authViewModel.viewState
        flag 2 (0x4L): countryViewModel
        flag 3 (0x8L): authViewModel
        flag 4 (0x10L): null
    flag mapping end*/
    private long mDirtyFlags = -1L;

    public FragmentSignupBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root view tree once and returns the 11-slot array that the private
        // constructor unpacks by index.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private FragmentSignupBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 is the number of observed local fields: slot 0 for the country picker binding and
        // slot 1 for the viewState LiveData, matching the cases in onFieldChange.
        super(bindingComponent, root, 2
            , (android.widget.Button) bindings[2]
            , (com.welvanex.android.databinding.LayoutCountryPickerBinding) bindings[4]
            , (com.google.android.material.textfield.TextInputEditText) bindings[8]
            , (com.google.android.material.textfield.TextInputLayout) bindings[7]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (com.google.android.material.appbar.MaterialToolbar) bindings[6]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[9]
            );
        this.btnSignup.setTag(null);
        // Registers the include as a child binding, so it takes part in this binding's rebinds.
        setContainedBinding(this.countryPicker);
        this.layout.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView11 = (com.welvanex.android.databinding.LayoutErrorTextBinding) bindings[5];
        setContainedBinding(this.mboundView11);
        this.mboundView3 = (android.widget.ProgressBar) bindings[3];
        this.mboundView3.setTag(null);
        setRootTag(root);
        // Marks every input dirty, so the first pass fills all views even before any view model is
        // set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites rather than ORs. 0x10 is the full-invalidate bit, and every mask
                // tested in executeBindings includes it, so all three view groups refresh.
                mDirtyFlags = 0x10L;
        }
        // Included bindings keep their own dirty flags, so they must be invalidated separately.
        countryPicker.invalidateAll();
        mboundView11.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // This binding's own flags are checked first; the includes are asked only when nothing
            // is pending here.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (countryPicker.hasPendingBindings()) {
            return true;
        }
        if (mboundView11.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Any other id returns false, so the caller can tell this layout has no such variable. A
        // value of the wrong type fails the cast with ClassCastException.
        if (2 == variableId) {
            setCountryViewModel((com.welvanex.android.viewmodel.CountryViewModel) variable);
        }
        else if (1 == variableId) {
            setAuthViewModel((com.welvanex.android.viewmodel.AuthViewModel) variable);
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
            // Bit 0x4 only matches mask 0x14, so setting this model updates the country picker and
            // leaves the button and progress bar alone.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }
    @Override
    public void setAuthViewModel(@Nullable com.welvanex.android.viewmodel.AuthViewModel AuthViewModel) {
        this.mAuthViewModel = AuthViewModel;
        synchronized(this) {
            // Bit 0x8 is in both 0x1a and 0x18, so a new auth model re-reads viewState, moves the
            // LiveData registration and is passed to the error-text include.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        // The includes get the same owner, so their LiveData observers follow the same lifecycle.
        super.setLifecycleOwner(lifecycleOwner);
        countryPicker.setLifecycleOwner(lifecycleOwner);
        mboundView11.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot a source was registered under; slot 1 is the viewState LiveData
        // registered in executeBindings. Returning true asks for a rebind, and returning false
        // leaves the views as they are.
        switch (localFieldId) {
            case 0 :
                return onChangeCountryPicker((com.welvanex.android.databinding.LayoutCountryPickerBinding) object, fieldId);
            case 1 :
                return onChangeAuthViewModelViewState((androidx.lifecycle.MutableLiveData<com.welvanex.android.viewmodel.StateViewModel.State>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeCountryPicker(com.welvanex.android.databinding.LayoutCountryPickerBinding CountryPicker, int fieldId) {
        // Only fieldId 0 marks the picker dirty; a change reported with any other field id returns
        // false and triggers nothing.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeAuthViewModelViewState(androidx.lifecycle.MutableLiveData<com.welvanex.android.viewmodel.StateViewModel.State> AuthViewModelViewState, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    // Bit 0x2 only matches mask 0x1a, so a new state value recomputes the button
                    // and progress visibility and nothing else.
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
            // The flags are copied and cleared under the lock, so a change that arrives during
            // this pass sets fresh bits and schedules another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.welvanex.android.viewmodel.CountryViewModel countryViewModel = mCountryViewModel;
        com.welvanex.android.viewmodel.AuthViewModel authViewModel = mAuthViewModel;
        int btnSignupVisibility = 0;
        int progressVisibility = 0;
        com.welvanex.android.viewmodel.StateViewModel.State authViewModelViewStateGetValue = null;
        androidx.lifecycle.MutableLiveData<com.welvanex.android.viewmodel.StateViewModel.State> authViewModelViewState = null;
        boolean isLoading = false;

        // 0x1a is 0x2 | 0x8 | 0x10: a new state value, a new auth model, or a full invalidate.
        if ((dirtyFlags & 0x1aL) != 0) {

                    if (authViewModel != null) {
                        // read authViewModel.viewState
                        authViewModelViewState = authViewModel.getViewState();
                    }
                    // This is called even with null, so slot 1 always follows whichever LiveData
                    // the current model has, including none.
                    updateLiveDataRegistration(1, authViewModelViewState);


                    if (authViewModelViewState != null) {
                        // read authViewModel.viewState.getValue()
                        authViewModelViewStateGetValue = authViewModelViewState.getValue();
                    }

                    // A null model, a null LiveData or a null value all leave isLoading false, so
                    // the button stays visible and the progress bar stays gone.
                    isLoading = authViewModelViewStateGetValue == com.welvanex.android.viewmodel.StateViewModel.State.LOADING;
                if((dirtyFlags & 0x1aL) != 0) {
                    if(isLoading) {
                            dirtyFlags |= 0x140L;
                    }
                    else {
                            dirtyFlags |= 0xa0L;
                    }
                }
                    // the progress bar replaces the signup button while loading
                    progressVisibility = isLoading ? android.view.View.VISIBLE : android.view.View.GONE;
                    btnSignupVisibility = isLoading ? android.view.View.GONE : android.view.View.VISIBLE;
        }

        // Example: after setAuthViewModel the flags are 0x8. 0x8 & 0x1a is nonzero, so visibility
        // is set; 0x8 & 0x14 is 0, so the picker is skipped; 0x8 & 0x18 is nonzero, so the error
        // text gets the model.
        if ((dirtyFlags & 0x1aL) != 0) {
            this.btnSignup.setVisibility(btnSignupVisibility);
            this.mboundView3.setVisibility(progressVisibility);
        }
        // 0x14 is 0x4 | 0x10: the picker gets the country model only when that model was set or on
        // a full invalidate.
        if ((dirtyFlags & 0x14L) != 0) {
            this.countryPicker.setViewmodel(countryViewModel);
        }
        // 0x18 is 0x8 | 0x10, the same rule applied to the auth model.
        if ((dirtyFlags & 0x18L) != 0) {
            this.mboundView11.setAuthViewModel(authViewModel);
        }
        // The includes are flushed in this same pass, so values just handed to them are applied
        // now instead of waiting for their own rebind.
        executeBindingsOn(countryPicker);
        executeBindingsOn(mboundView11);
    }
}
