/*
 * Binds the login screen's layout to an AuthViewModel and a CountryViewModel and keeps the views
 * in step with them. The constructor locates every view once through mapBindings into a 14-slot
 * array, and two of those slots are the included country-picker and error-text layouts. Setters
 * and LiveData callbacks only OR bits into mDirtyFlags and request a rebind. executeBindings then
 * takes and clears those bits and applies just the affected updates: whether the login button or
 * the progress bar shows, and which view model each included layout receives. Every access to
 * mDirtyFlags synchronizes on this.
 */
package com.welvanex.android.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;

import com.welvanex.android.R;
import com.welvanex.android.viewmodel.AuthViewModel;
import com.welvanex.android.viewmodel.CountryViewModel;
import com.welvanex.android.viewmodel.StateViewModel;

public class FragmentLoginBindingImpl extends FragmentLoginBinding  {

    /**
     * Slot 1, the loginUI LinearLayout, hosts two included layouts, and their bindings land in
     * slots 4 (country picker) and 5 (error text) of the bindings array.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps plain view ids to array slots 6 to 13 so mapBindings can place these views by id.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(14);
        sIncludes.setIncludes(1, 
            new String[] {"layout_country_picker", "layout_error_text"},
            new int[] {4, 5},
            new int[] {R.layout.layout_country_picker,
                R.layout.layout_error_text});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 6);
        sViewsWithIds.put(R.id.usernameParent, 7);
        sViewsWithIds.put(R.id.etUsername, 8);
        sViewsWithIds.put(R.id.passwordParent, 9);
        sViewsWithIds.put(R.id.etPassword, 10);
        sViewsWithIds.put(R.id.tvForgetLoginID, 11);
        sViewsWithIds.put(R.id.tvForgetPassword, 12);
        sViewsWithIds.put(R.id.tvSignup, 13);
    }
    @NonNull
    private final android.widget.ProgressBar mboundView3;
    /**
     * Included error-text binding from slot 5; it receives authViewModel in executeBindings and
     * runs its own bindings through executeBindingsOn.
     */
    @NonNull
    private final LayoutErrorTextBinding mboundView1;

    /**
     * Bit flags of pending work: 0x1 country picker changed, 0x2 viewState value changed, 0x4
     * countryViewModel set, 0x8 authViewModel set, 0x10 everything invalidated. It starts as -1,
     * with all bits set, until the constructor's invalidateAll narrows it to 0x10.
     */
    private long mDirtyFlags = -1L;
    public FragmentLoginBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the view tree under root and fills a 14-element array using tags, the
        // include table and sViewsWithIds before the private constructor reads it.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private FragmentLoginBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 is the number of local observable slots that onFieldChange handles: slot 0 for the
        // country picker, slot 1 for the viewState LiveData.
        super(bindingComponent, root, 2
            , (Button) bindings[2]
            , (com.welvanex.android.databinding.LayoutCountryPickerBinding) bindings[4]
            , (com.google.android.material.textfield.TextInputEditText) bindings[10]
            , (com.google.android.material.textfield.TextInputEditText) bindings[8]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.LinearLayout) bindings[1]
            , (com.google.android.material.textfield.TextInputLayout) bindings[9]
            , (com.google.android.material.appbar.MaterialToolbar) bindings[6]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[13]
            , (com.google.android.material.textfield.TextInputLayout) bindings[7]
            );
        // Views found by tag have that tag cleared once they are held. setContainedBinding ties
        // each included binding to this one.
        this.btnLogin.setTag(null);
        setContainedBinding(this.countryPicker);
        this.layout.setTag(null);
        this.loginUI.setTag(null);
        this.mboundView1 = (com.welvanex.android.databinding.LayoutErrorTextBinding) bindings[5];
        setContainedBinding(this.mboundView1);
        this.mboundView3 = (android.widget.ProgressBar) bindings[3];
        this.mboundView3.setTag(null);
        setRootTag(root);
        // Marks everything dirty and schedules the first executeBindings pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This is an assignment, not an OR. Finer bits need not survive because 0x10 is
                // part of every mask executeBindings tests (0x1a, 0x14, 0x18).
                mDirtyFlags = 0x10L;
        }
        // The included layouts keep their own flags, so they must be invalidated separately.
        countryPicker.invalidateAll();
        mboundView1.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Bindings are pending if this binding or either include still has unapplied flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (countryPicker.hasPendingBindings()) {
            return true;
        }
        if (mboundView1.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 2: countryViewModel, 1: authViewModel
        if (2 == variableId) {
            setCountryViewModel((com.welvanex.android.viewmodel.CountryViewModel) variable);
        }
        else if (1 == variableId) {
            setAuthViewModel((com.welvanex.android.viewmodel.AuthViewModel) variable);
        }
        else {
            // Any other id returns false, so the caller can tell the variable does not belong to
            // this layout.
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setCountryViewModel(@Nullable com.welvanex.android.viewmodel.CountryViewModel CountryViewModel) {
        this.mCountryViewModel = CountryViewModel;
        synchronized(this) {
            // Setting only 0x4 means the next pass re-sets the country picker's model (mask 0x14)
            // without rereading the auth view state.
            mDirtyFlags |= 0x4L;
        }
        // Property id 2 matches the id that setVariable accepts for countryViewModel.
        notifyPropertyChanged(2);
        super.requestRebind();
    }
    @Override
    public void setAuthViewModel(@Nullable com.welvanex.android.viewmodel.AuthViewModel AuthViewModel) {
        this.mAuthViewModel = AuthViewModel;
        synchronized(this) {
            // Bit 0x8 falls in masks 0x1a and 0x18, so the next pass rereads viewState and hands
            // the new model to the error-text include.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Passing the owner down lets the included layouts observe LiveData on the same lifecycle
        // as this one.
        countryPicker.setLifecycleOwner(lifecycleOwner);
        mboundView1.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, @Nullable Object object, int fieldId) {
        // localFieldId is the slot the changed object was registered under. Returning true marks a
        // rebind as needed; false ignores the change.
        switch (localFieldId) {
            case 0 :
                return onChangeCountryPicker((com.welvanex.android.databinding.LayoutCountryPickerBinding) object, fieldId);
            case 1 :
                return onChangeAuthViewModelViewState((androidx.lifecycle.MutableLiveData<com.welvanex.android.viewmodel.StateViewModel.State>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeCountryPicker(com.welvanex.android.databinding.LayoutCountryPickerBinding CountryPicker, int fieldId) {
        // Only fieldId 0, a change of the whole object, sets a flag; any other field id is
        // ignored.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeAuthViewModelViewState(androidx.lifecycle.MutableLiveData<com.welvanex.android.viewmodel.StateViewModel.State> AuthViewModelViewState, int fieldId) {
        // Bit 0x2 is in mask 0x1a, so a new viewState value reruns the visibility logic.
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
        // Flags are read and reset under the lock, so any change flagged while this pass runs
        // stays set for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        CountryViewModel countryViewModel = mCountryViewModel;
        AuthViewModel authViewModel = mAuthViewModel;
        boolean viewmodelState = false;
        int viewmodelStateLoadingViewVISIBLEViewGONE = 0;
        int viewmodelStateLoadingViewGONEViewVISIBLE = 0;

        // 0x1a = 0x10 | 0x8 | 0x2, which covers a full invalidate, a new authViewModel or a new
        // viewState value.
        if ((dirtyFlags & 0x1aL) != 0) {
            MutableLiveData<StateViewModel.State> authViewModelViewState = null;
            StateViewModel.State authViewModelViewStateGetValue = null;

            if (authViewModel != null) {
                // read authViewModel.viewState
                authViewModelViewState = authViewModel.getViewState();
            }
            // Registers slot 1 to the current LiveData, which is null when there is no
            // authViewModel. Later value changes then arrive at onFieldChange with localFieldId 1.
            updateLiveDataRegistration(1, authViewModelViewState);

            if (authViewModelViewState != null) {
                // read authViewModel.viewState.getValue()
                authViewModelViewStateGetValue = authViewModelViewState.getValue();
            }
            // A null view model, a null LiveData and a null value all compare unequal to LOADING
            // and give false.
            viewmodelState = authViewModelViewStateGetValue == StateViewModel.State.LOADING;
            if ((dirtyFlags & 0x1aL) != 0) {
                if (viewmodelState) {
                        dirtyFlags |= 0x40L;
                        dirtyFlags |= 0x100L;
                }
                else {
                        dirtyFlags |= 0x20L;
                        dirtyFlags |= 0x80L;
                }
            }

            // progress bar is shown while loading, the login button otherwise
            viewmodelStateLoadingViewVISIBLEViewGONE = viewmodelState ? View.VISIBLE : View.GONE;
            viewmodelStateLoadingViewGONEViewVISIBLE = viewmodelState ? View.GONE : View.VISIBLE;
        }

        // Example: a viewState of LOADING makes btnLogin GONE and the progress bar VISIBLE; any
        // other state, or none at all, gives the reverse.
        if ((dirtyFlags & 0x1aL) != 0) {
            this.btnLogin.setVisibility(viewmodelStateLoadingViewGONEViewVISIBLE);
            this.mboundView3.setVisibility(viewmodelStateLoadingViewVISIBLEViewGONE);
        }
        // 0x14 = 0x10 | 0x4, so the picker's model is re-set only after a full invalidate or a new
        // countryViewModel.
        if ((dirtyFlags & 0x14L) != 0) {
            this.countryPicker.setViewmodel(countryViewModel);
        }
        // 0x18 = 0x10 | 0x8, so the error-text include gets authViewModel after a full invalidate
        // or a new authViewModel, but not after a viewState change alone.
        if ((dirtyFlags & 0x18L) != 0) {
            this.mboundView1.setAuthViewModel(authViewModel);
        }
        // Each included binding runs its own pending work here, whatever flags this pass had.
        executeBindingsOn(countryPicker);
        executeBindingsOn(mboundView1);
    }
}
