/*
 * Keeps a registration screen's progress bar and register button in step with the loading state of
 * a bound auth view model, and passes that model to an included error-text layout. Setting the
 * model, a change in its viewState LiveData, or a full invalidation each set a bit in mDirtyFlags
 * and ask for a rebind. executeBindings later takes and clears those bits and updates only the
 * views they cover. The viewState LiveData is registered as local field 0, so its updates come
 * back through onFieldChange. The included binding gets the same lifecycle owner, invalidation and
 * execution pass as this one.
 */
package com.welvanex.android.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.welvanex.android.R;
import com.welvanex.android.viewmodel.StateViewModel;

public class FragmentRegisterBindingImpl extends FragmentRegisterBinding {

    /**
     * Places the layout_error_text include inside the view at slot 1 and stores its binding in
     * slot 4 of the 17-slot bindings array.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps the views that only have ids to slots 5 through 16; slots 0 to 3 hold the root, the
     * include's container, the register button and the progress bar.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView1;
    // included layouts
    @Nullable
    private final com.welvanex.android.databinding.LayoutErrorTextBinding mboundView01;
    @NonNull
    private final android.widget.ProgressBar mboundView3;
    /**
     * Bit 0x1 marks a viewState change, 0x2 a new view model and 0x4 a full invalidation; the
     * starting -1 is overwritten with 0x4 when the constructor calls invalidateAll.
     */
    private long mDirtyFlags = -1L;

    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(17);
        sIncludes.setIncludes(1, new String[]{"layout_error_text"}, new int[]{4}, new int[]{R.layout.layout_error_text});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 5);
        sViewsWithIds.put(R.id.tvLoginID, 6);
        sViewsWithIds.put(R.id.nameParent, 7);
        sViewsWithIds.put(R.id.etName, 8);
        sViewsWithIds.put(R.id.emailParent, 9);
        sViewsWithIds.put(R.id.etEmail, 10);
        sViewsWithIds.put(R.id.passwordParent, 11);
        sViewsWithIds.put(R.id.etPassword, 12);
        sViewsWithIds.put(R.id.confPasswordParent, 13);
        sViewsWithIds.put(R.id.confEtPassword, 14);
        sViewsWithIds.put(R.id.spinner_icon, 15);
        sViewsWithIds.put(R.id.HearAboutUsSpinner, 16);
    }

    public FragmentRegisterBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills one array slot per indexed view and include, and the private
        // constructor casts each typed view out of that array.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }

    private FragmentRegisterBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 reserves a single local observable field, which is the viewState LiveData
        // registered at index 0 in executeBindings.
        super(bindingComponent, root, 1
                , (android.widget.Spinner) bindings[16]
                , (android.widget.Button) bindings[2]
                , (com.google.android.material.textfield.TextInputEditText) bindings[14]
                , (com.google.android.material.textfield.TextInputLayout) bindings[13]
                , (com.google.android.material.textfield.TextInputLayout) bindings[9]
                , (com.google.android.material.textfield.TextInputEditText) bindings[10]
                , (com.google.android.material.textfield.TextInputEditText) bindings[8]
                , (com.google.android.material.textfield.TextInputEditText) bindings[12]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
                , (com.google.android.material.textfield.TextInputLayout) bindings[7]
                , (com.google.android.material.textfield.TextInputLayout) bindings[11]
                , (android.widget.ImageView) bindings[15]
                , (com.google.android.material.appbar.MaterialToolbar) bindings[5]
                , (android.widget.TextView) bindings[6]
        );
        // The tags on these views were only needed for mapBindings to locate them, so they are
        // cleared once the views are held.
        this.btnRegister.setTag(null);
        this.layout.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView01 = (com.welvanex.android.databinding.LayoutErrorTextBinding) bindings[4];
        // Ties the included error-text binding to this one as its containing binding.
        setContainedBinding(this.mboundView01);
        this.mboundView3 = (android.widget.ProgressBar) bindings[3];
        this.mboundView3.setTag(null);
        setRootTag(root);
        // Schedules the first full pass, so the views start from the null-model case: progress bar
        // GONE, register button VISIBLE.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns instead of ORing; 0x4 falls inside both masks executeBindings checks (0x7
            // and 0x6), so every view is recomputed.
            mDirtyFlags = 0x4L;
        }
        mboundView01.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the included binding counts as well, so a caller waiting for this
        // binding to settle also waits for the error layout.
        if (mboundView01.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only variable id 1 is accepted; any other id returns false so the caller knows the value
        // was not applied here.
        if (1 == variableId) {
            setAuthViewModel((com.welvanex.android.viewmodel.AuthViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setAuthViewModel(@Nullable com.welvanex.android.viewmodel.AuthViewModel AuthViewModel) {
        this.mAuthViewModel = AuthViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        // Observers of this binding are told that the property with id 1 changed before the rebind
        // is requested.
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Forwarded so the included binding observes with the same lifecycle owner as this one.
        mboundView01.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the viewState LiveData registered in executeBindings; any other id is
        // not tracked and returns false.
        switch (localFieldId) {
            case 0:
                return onChangeAuthViewModelViewState((androidx.lifecycle.MutableLiveData<StateViewModel.State>) object, fieldId);
        }
        return false;
    }

    private boolean onChangeAuthViewModelViewState(androidx.lifecycle.MutableLiveData<StateViewModel.State> AuthViewModelViewState, int fieldId) {
        // Only field id 0 counts as a change; returning true makes the base class schedule a
        // rebind.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Copying the flags and zeroing them under the lock means a change arriving while the
            // views are being updated sets fresh bits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean authViewModelShowProgressBar = false;
        androidx.lifecycle.MutableLiveData<StateViewModel.State> authViewModelViewState = null;
        com.welvanex.android.viewmodel.AuthViewModel authViewModel = mAuthViewModel;
        java.lang.Object authViewModelViewStateGetValue = null;
        int authViewModelViewStateVisibility = 0;
        com.welvanex.android.viewmodel.StateViewModel.State authViewModelViewStateValue = null;
        int authViewModelViewStateLayoutInflaterVisibility = 0;

        if ((dirtyFlags & 0x7L) != 0) {


                if (authViewModel != null) {
                    // read authViewModel.viewState
                    authViewModelViewState = authViewModel.getViewState();
                }
            // Registering even a null LiveData matters: it drops the observer on a previous
            // model's viewState when the model is replaced or cleared.
            updateLiveDataRegistration(0, authViewModelViewState);


            if (authViewModelViewState != null) {
                // read authViewModel.viewState.getValue()
                authViewModelViewStateGetValue = authViewModelViewState.getValue();
            }


                // read authViewModel.viewState.getValue()==StateViewModel.State.LOADING
                authViewModelViewStateValue = ((com.welvanex.android.viewmodel.StateViewModel.State) (authViewModelViewStateGetValue));
                // With no model, no viewState or a null value this is false, so the idle layout
                // shows. Example: value LOADING gives true, so the progress bar becomes VISIBLE
                // and the button GONE; any other state reverses both.
                authViewModelShowProgressBar = (authViewModelViewStateValue) == (com.welvanex.android.viewmodel.StateViewModel.State.LOADING);
            if((dirtyFlags & 0x7L) != 0) {
                if(authViewModelShowProgressBar) {
                        dirtyFlags |= 0x50L;
                }
                else {
                        dirtyFlags |= 0x28L;
                }
            }


                // read authViewModel.viewState.getValue()==StateViewModel.State.LOADING ? View.VISIBLE : View.GONE
                authViewModelViewStateVisibility = ((authViewModelShowProgressBar) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                // read authViewModel.viewState.getValue()==StateViewModel.State.LOADING ? View.GONE : View.VISIBLE
                authViewModelViewStateLayoutInflaterVisibility = ((authViewModelShowProgressBar) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
        }
        // Any of the three dirty bits refreshes both views, because each depends on the same
        // LOADING test.
        if ((dirtyFlags & 0x7L) != 0) {

            this.btnRegister.setVisibility(authViewModelViewStateLayoutInflaterVisibility);
            this.mboundView3.setVisibility(authViewModelViewStateVisibility);
        }
        // A viewState change alone (0x1) does not hand the model over again; only a new model or a
        // full invalidation does.
        if ((dirtyFlags & 0x6L) != 0) {

            this.mboundView01.setAuthViewModel(authViewModel);
        }
        // Runs the included binding's pending work right after it may have received the model, so
        // both layouts update in the same pass.
        executeBindingsOn(mboundView01);
    }
}
