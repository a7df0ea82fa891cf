/*
 * Shows an authentication error in a single TextView: when authViewModel's viewState LiveData
 * holds ERROR, the text is the view model's error message; otherwise it is a single space.
 * setAuthViewModel and viewState changes OR bits into mDirtyFlags and request a rebind.
 * executeBindings takes and clears those bits under the lock, re-registers viewState in observer
 * slot 0, picks the text and writes it. invalidateAll in the constructor makes the first pass run
 * even before any view model is set.
 */
package com.welvanex.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class LayoutErrorTextBindingImpl extends LayoutErrorTextBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    @NonNull
    private final android.widget.TextView mboundView0;

    public LayoutErrorTextBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 1 tells mapBindings to collect a single view, the root TextView, at index 0.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }
    private LayoutErrorTextBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observed local fields; slot 0 is the viewState LiveData.
        super(bindingComponent, root, 1);
        this.mboundView0 = (android.widget.TextView) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning 0x4 replaces the all-ones start value and still passes the 0xf test in
                // executeBindings, so the text is always recomputed.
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
        // 1 is the id of the authViewModel variable
        if (1 == variableId) {
            setAuthViewModel((com.welvanex.android.viewmodel.AuthViewModel) variable);
        }
        else {
            // Any other variable id is rejected with false.
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setAuthViewModel(@Nullable com.welvanex.android.viewmodel.AuthViewModel AuthViewModel) {
        this.mAuthViewModel = AuthViewModel;
        synchronized(this) {
            // Bit 0x2 makes the next pass read viewState from the new view model and move the
            // observation over to it.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeAuthViewModelViewState((androidx.lifecycle.MutableLiveData<com.welvanex.android.viewmodel.StateViewModel.State>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeAuthViewModelViewState(androidx.lifecycle.MutableLiveData<com.welvanex.android.viewmodel.StateViewModel.State> AuthViewModelViewState, int fieldId) {
        // Only fieldId 0, a change of the LiveData value, marks the binding dirty and asks for a
        // rebind.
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
            // Taking and clearing the bits together under the lock keeps a concurrent change from
            // being lost; it sets fresh bits for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean androidxLifecycleListenFieldBoolean0 = false;
        java.lang.String errorTextStringErrorText = null;
        com.welvanex.android.viewmodel.AuthViewModel authViewModel = mAuthViewModel;
        androidx.lifecycle.MutableLiveData<com.welvanex.android.viewmodel.StateViewModel.State> authViewModelViewState = null;
        com.welvanex.android.viewmodel.StateViewModel.State androidxLifecycleListenFieldValueViewState = null;
        java.lang.String authViewModelErrorMessage = null;

        if ((dirtyFlags & 0xfL) != 0) {



                if (authViewModel != null) {
                    // read authViewModel.viewState
                    authViewModelViewState = authViewModel.getViewState();
                }
                // Runs even with a null LiveData, so a removed or replaced view model stops being
                // observed.
                updateLiveDataRegistration(0, authViewModelViewState);


                if (authViewModelViewState != null) {
                    // read authViewModel.viewState.getValue()
                    androidxLifecycleListenFieldValueViewState = authViewModelViewState.getValue();
                }


                // read authViewModel.viewState.getValue() == com.welvanex.android.viewmodel.StateViewModel.State.ERROR
                androidxLifecycleListenFieldBoolean0 = (androidxLifecycleListenFieldValueViewState) == (com.welvanex.android.viewmodel.StateViewModel.State.ERROR);
            // Records the branch in the local copy only, 0x10 for ERROR and 0x8 otherwise, as in
            // the flag mapping; mDirtyFlags is left untouched.
            if((dirtyFlags & 0xfL) != 0) {
                // A missing view model or a null state compares unequal to ERROR and so takes the
                // else branch.
                if(androidxLifecycleListenFieldBoolean0) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }
                if(androidxLifecycleListenFieldBoolean0) {
                    if (authViewModel != null) {
                        // read authViewModel.getErrorMessage()
                        authViewModelErrorMessage = authViewModel.getErrorMessage();
                    }
                    // In the ERROR case the text is whatever getErrorMessage returns, null
                    // included, and that value is passed on to setText.
                    errorTextStringErrorText = authViewModelErrorMessage;
                }
                else {
                    // Every non-error state, including no view model and no value yet, yields the
                    // one-character string " ".
                    errorTextStringErrorText = " ";
                }
        }
        if ((dirtyFlags & 0xfL) != 0) {

            // Runs on every pass, because the 0xf test matches whatever bits were taken above.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView0, errorTextStringErrorText);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): authViewModel.viewState
        flag 1 (0x2L): authViewModel
        flag 2 (0x4L): null
        flag 3 (0x8L): authViewModel.viewState != com.welvanex.android.viewmodel.StateViewModel.State.ERROR
        flag 4 (0x10L): authViewModel.viewState == com.welvanex.android.viewmodel.StateViewModel.State.ERROR
    flag mapping end*/
}
