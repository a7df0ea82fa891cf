/*
 * Fills in the two-factor verification binding by mapping the inflated tree into 16 indexed slots
 * and wiring the included error-text layout. It shows or hides the verify and resend buttons and a
 * progress bar from the view model's viewState LiveData. The bits of mDirtyFlags record what has
 * changed: 0x1 means the viewState value changed, 0x2 means the AuthViewModel was replaced, and
 * 0x4 means a full invalidate. setAuthViewModel, onChangeAuthViewModelViewState and invalidateAll
 * set these bits under a lock and then ask for a rebind. executeBindings later takes a snapshot of
 * the bits, clears them, and applies only the updates whose mask matches.
 */
package com.welvanex.android.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class FragmentTwoFaVerificationBindingImpl extends FragmentTwoFaVerificationBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Sized to the same 16 slots as mapBindings. Slot 1, the LinearLayout, holds the
        // layout_error_text include, and that include's binding goes into slot 5.
        sIncludes = new ViewDataBinding.IncludedLayouts(16);
        sIncludes.setIncludes(1, 
            new String[] {"layout_error_text"},
            new int[] {5},
            new int[] {com.welvanex.android.R.layout.layout_error_text});
        // Views that have ids but no binding expressions are mapped by id to their slots, 6
        // through 15. The views that do have expressions fill slots 0 to 4.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(com.welvanex.android.R.id.toolbar, 6);
        sViewsWithIds.put(com.welvanex.android.R.id.etOtp1Parent, 7);
        sViewsWithIds.put(com.welvanex.android.R.id.etOtp1, 8);
        sViewsWithIds.put(com.welvanex.android.R.id.etOtp2Parent, 9);
        sViewsWithIds.put(com.welvanex.android.R.id.etOtp2, 10);
        sViewsWithIds.put(com.welvanex.android.R.id.etOtp3Parent, 11);
        sViewsWithIds.put(com.welvanex.android.R.id.etOtp3, 12);
        sViewsWithIds.put(com.welvanex.android.R.id.etOtp4Parent, 13);
        sViewsWithIds.put(com.welvanex.android.R.id.etOtp4, 14);
        sViewsWithIds.put(com.welvanex.android.R.id.codeResent, 15);
    }
    /**
     * Slot 1, which is the container of the included error-text layout.
     */
    @NonNull
    private final android.widget.LinearLayout mboundView1;
    /**
     * Slot 3, the progress bar whose visibility is the inverse of the buttons'.
     */
    @NonNull
    private final android.widget.ProgressBar mboundView3;
    /**
     * Slot 5, the child binding, which gets the same AuthViewModel and runs inside this binding's
     * pass.
     */
    @NonNull
    private final com.welvanex.android.databinding.LayoutErrorTextBinding mboundView11;

    public FragmentTwoFaVerificationBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the view tree once and returns the 16-slot array that the private
        // constructor reads by index.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    private FragmentTwoFaVerificationBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local observable field, the viewState LiveData, which is registered as field 0 in
        // executeBindings.
        super(bindingComponent, root, 1
            , (android.widget.Button) bindings[2]
            , (android.widget.TextView) bindings[15]
            , (com.google.android.material.textfield.TextInputEditText) bindings[8]
            , (com.google.android.material.textfield.TextInputLayout) bindings[7]
            , (com.google.android.material.textfield.TextInputEditText) bindings[10]
            , (com.google.android.material.textfield.TextInputLayout) bindings[9]
            , (com.google.android.material.textfield.TextInputEditText) bindings[12]
            , (com.google.android.material.textfield.TextInputLayout) bindings[11]
            , (com.google.android.material.textfield.TextInputEditText) bindings[14]
            , (com.google.android.material.textfield.TextInputLayout) bindings[13]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.Button) bindings[4]
            , (com.google.android.material.appbar.MaterialToolbar) bindings[6]
            );
        // Clears the tags that mapBindings used to find these expression views. The slot indices
        // are fixed after this point.
        this.btnVerify.setTag(null);
        this.layout.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView11 = (com.welvanex.android.databinding.LayoutErrorTextBinding) bindings[5];
        // Links the included binding to this one, so that its pending work is run through this
        // binding.
        setContainedBinding(this.mboundView11);
        this.mboundView3 = (android.widget.ProgressBar) bindings[3];
        this.mboundView3.setTag(null);
        this.resendCode.setTag(null);
        // Stores this binding on the root view so that later lookups of the root return this
        // instance instead of building a new one.
        setRootTag(root);
        // Forces the first full pass, so the initial visibilities are applied even before any view
        // model is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 falls inside both masks, 0x7 and 0x6, so the next pass recomputes every
                // visibility and pushes the view model into the child.
                mDirtyFlags = 0x4L;
        }
        // The child is invalidated as well, so its own bindings are redone in the same pass.
        mboundView11.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // A pending child counts as pending for this binding, because executeBindings runs the
        // child's work too.
        if (mboundView11.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 1 is the only variable this layout accepts. Any other id returns false, which tells
        // the caller that this layout has no such variable.
        if (1 == variableId) {
            setAuthViewModel((com.welvanex.android.viewmodel.AuthViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setAuthViewModel(@Nullable com.welvanex.android.viewmodel.AuthViewModel AuthViewModel) {
        this.mAuthViewModel = AuthViewModel;
        synchronized(this) {
            // Marks the model as replaced. Both masks, 0x7 and 0x6, include this bit.
            mDirtyFlags |= 0x2L;
        }
        // Uses the same id 1 that setVariable accepts, so anyone observing the bindable property
        // is told about the change.
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Forwarded so that the LiveData observers of the included binding follow the same
        // lifecycle.
        mboundView11.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the viewState LiveData registered by updateLiveDataRegistration(0,
        // ...). No other local field exists.
        switch (localFieldId) {
            case 0 :
                return onChangeAuthViewModelViewState((androidx.lifecycle.MutableLiveData<com.welvanex.android.viewmodel.StateViewModel.State>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeAuthViewModelViewState(androidx.lifecycle.MutableLiveData<com.welvanex.android.viewmodel.StateViewModel.State> AuthViewModelViewState, int fieldId) {
        // A fieldId of 0 means the whole LiveData value changed. Returning true makes the base
        // class schedule a rebind.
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
            // Takes the snapshot and clears the bits under the lock, so that a change arriving
            // during this pass sets fresh bits for the next pass and is not lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.lifecycle.MutableLiveData<com.welvanex.android.viewmodel.StateViewModel.State> authViewModelViewState = null;
        com.welvanex.android.viewmodel.StateViewModel.State androidxLifecycleMutableLiveDataViewStateGetValue = null;
        int androidxLifecycleMutableLiveDataViewStateViewModelVMStateLoadingViewGONEViewVISIBLE8 = 0;
        boolean androidxLifecycleMutableLiveDataViewStateViewModelVMStateLoading = false;
        com.welvanex.android.viewmodel.AuthViewModel authViewModel = mAuthViewModel;
        int androidxLifecycleMutableLiveDataViewStateViewModelVMStateLoadingViewVISIBLEViewGONE8 = 0;

        // Any of the three bits causes viewState to be read again, because either the model or its
        // LiveData value may be different.
        if ((dirtyFlags & 0x7L) != 0) {



                if (authViewModel != null) {
                    // read authViewModel.viewState
                    authViewModelViewState = authViewModel.getViewState();
                }
                // Runs even when the LiveData is null, which drops the observer on a previous
                // model's LiveData when the model is replaced or cleared.
                updateLiveDataRegistration(0, authViewModelViewState);


                // With a null model, a null LiveData or a null value, the state stays null and is
                // not LOADING. The buttons are then VISIBLE and the progress bar GONE.
                if (authViewModelViewState != null) {
                    // read authViewModel.viewState.getValue()
                    androidxLifecycleMutableLiveDataViewStateGetValue = authViewModelViewState.getValue();
                }


                // read authViewModel.viewState.getValue() == StateViewModel.State.LOADING
                androidxLifecycleMutableLiveDataViewStateViewModelVMStateLoading = (androidxLifecycleMutableLiveDataViewStateGetValue) == (com.welvanex.android.viewmodel.StateViewModel.State.LOADING);
            if((dirtyFlags & 0x7L) != 0) {
                if(androidxLifecycleMutableLiveDataViewStateViewModelVMStateLoading) {
                        dirtyFlags |= 0x50L;
                }
                else {
                        dirtyFlags |= 0x28L;
                }
            }


                // read authViewModel.viewState.getValue() == StateViewModel.State.LOADING ? View.GONE : View.VISIBLE
                androidxLifecycleMutableLiveDataViewStateViewModelVMStateLoadingViewGONEViewVISIBLE8 = ((androidxLifecycleMutableLiveDataViewStateViewModelVMStateLoading) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                // read authViewModel.viewState.getValue() == StateViewModel.State.LOADING ? View.VISIBLE : View.GONE
                androidxLifecycleMutableLiveDataViewStateViewModelVMStateLoadingViewVISIBLEViewGONE8 = ((androidxLifecycleMutableLiveDataViewStateViewModelVMStateLoading) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // Example: if viewState holds LOADING, btnVerify and resendCode become GONE and the
        // progress bar VISIBLE. With any other state the reverse happens.
        if ((dirtyFlags & 0x7L) != 0) {

            this.btnVerify.setVisibility(androidxLifecycleMutableLiveDataViewStateViewModelVMStateLoadingViewGONEViewVISIBLE8);
            this.mboundView3.setVisibility(androidxLifecycleMutableLiveDataViewStateViewModelVMStateLoadingViewVISIBLEViewGONE8);
            this.resendCode.setVisibility(androidxLifecycleMutableLiveDataViewStateViewModelVMStateLoadingViewGONEViewVISIBLE8);
        }
        // Only a model replacement (0x2) or a full invalidate (0x4) gives the model to the
        // included layout. A viewState change alone (0x1) does not.
        if ((dirtyFlags & 0x6L) != 0) {

            this.mboundView11.setAuthViewModel(authViewModel);
        }
        // Runs the child's pending bindings right after this binding's own updates, in the same
        // pass.
        executeBindingsOn(mboundView11);
    }
    /**
     * Starts with all bits set. The constructor's invalidateAll then narrows it to 0x4 once every
     * view is wired.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
