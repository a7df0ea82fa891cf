/*
 * Implements CdrsBinding by driving the header, the list and the no-CDRs text from the view
 * model's viewState LiveData. setViewModel, invalidateAll and LiveData changes each set a bit in
 * mDirtyFlags and request a rebind. executeBindings then takes and clears those bits and applies
 * visibility and text. Every access to mDirtyFlags is synchronized on this, so setters and
 * observers may run on other threads, but view updates happen only in executeBindings.
 */
package com.welvanex.android.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.welvanex.android.R;
import com.welvanex.android.viewmodel.CDRViewModel;
import com.welvanex.android.viewmodel.StateViewModel;

public class CdrsBindingImpl extends CdrsBinding  {

    /**
     * There are no included layouts, so mapBindings gets null for the includes table.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // These three views carry IDs but have no binding expressions, so they are found by ID and
        // placed in slots 4 to 6. Slots 0 to 3 are found through view tags.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ll_cdrMonth, 4);
        sViewsWithIds.put(R.id.monthSpinner, 5);
        sViewsWithIds.put(R.id.swipe_refresh_layout, 6);
    }

    public CdrsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 7 is the size of the bindings array: slots 0 to 6, one for each view passed to the super
        // constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private CdrsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 1 reserves observable slot 0, which executeBindings points at
        // viewModel.viewState. The array indexes map slots to fields: 0 layout, 1 llHeader, 2
        // recyclerViewCdr, 3 noCdrs.
        super(bindingComponent, root, 1
            , (LinearLayout) bindings[0]
            , (LinearLayout) bindings[4]
            , (LinearLayout) bindings[1]
            , (Spinner) bindings[5]
            , (TextView) bindings[3]
            , (RecyclerView) bindings[2]
            , (SwipeRefreshLayout) bindings[6]
            );
        // mapBindings found these four views by their tags; the tags are cleared now that the
        // views are held in fields.
        this.layout.setTag(null);
        this.llHeader.setTag(null);
        this.noCdrs.setTag(null);
        this.recyclerViewCdr.setTag(null);
        // setRootTag links the root view to this binding, so the binding can be looked up again
        // from that view.
        setRootTag(root);
        // The first invalidateAll makes the first executeBindings apply every view state, even
        // before a view model is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns rather than ORs, replacing all pending bits with 0x4. That is
                // enough, because any bit in 0x7 makes executeBindings recompute everything.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any bit left set means a rebind is still pending; executeBindings clears the flags
            // to zero.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 7 is the id of the viewModel variable
        if (7 == variableId) {
            // The cast assumes the caller passed a CDRViewModel for this ID; any other ID returns
            // false so the caller knows the variable is not handled here.
            setViewModel((CDRViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable CDRViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // 0x2 marks a replaced view model. notifyPropertyChanged(7) informs listeners of the
            // variable, and requestRebind schedules executeBindings instead of updating views
            // right away.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            // Slot 0 is the only observable slot; it is registered to the viewState LiveData in
            // executeBindings.
            case 0 :
                return onChangeViewModelViewState((MutableLiveData<StateViewModel.State>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelViewState(MutableLiveData<StateViewModel.State> ViewModelViewState, int fieldId) {
        switch (fieldId) {
            // Only fieldId 0 sets 0x1 and returns true, which asks for a rebind; any other fieldId
            // is ignored and returns false.
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are copied and cleared under the lock, so a change that arrives during the
            // rest of this method sets fresh bits and triggers another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        CDRViewModel viewModel = mViewModel;
        boolean viewModelViewStateValueIsLoaded = false;
        boolean viewModelViewStateValueIsError = false;
        MutableLiveData<StateViewModel.State> viewModelViewState = null;
        StateViewModel.State viewModelViewStateValue = null;
        String viewModelErrorMessage = null;
        String noCdrsText = null;
        int loadedVisibility = 0;
        int errorVisibility = 0;

        // 0x7 covers the viewState change (0x1), a new view model (0x2) and a full invalidation
        // (0x4); any of them reruns the whole state calculation.
        if ((dirtyFlags & 0x7L) != 0) {

                if (viewModel != null) {
                    // read viewModel.viewState
                    viewModelViewState = viewModel.getViewState();
                }
                // This points slot 0 at the current viewState LiveData; when the view model or its
                // LiveData is null, the observer on slot 0 is removed.
                updateLiveDataRegistration(0, viewModelViewState);

                if (viewModelViewState != null) {
                    // read viewModel.viewState.getValue()
                    viewModelViewStateValue = viewModelViewState.getValue();
                }

                // With a null view model or no state value, both checks are false, so the header,
                // the list and noCdrs are all GONE and the text is " ".
                viewModelViewStateValueIsLoaded = viewModelViewStateValue == StateViewModel.State.LOADED;
                viewModelViewStateValueIsError = viewModelViewStateValue == StateViewModel.State.ERROR;
            // These branch bits live only in the local copy; of them, only 0x100 is read later, to
            // decide whether to fetch the error message.
            if((dirtyFlags & 0x7L) != 0) {
                if(viewModelViewStateValueIsLoaded) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }
            if((dirtyFlags & 0x7L) != 0) {
                if(viewModelViewStateValueIsError) {
                        dirtyFlags |= 0x100L;
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x80L;
                        dirtyFlags |= 0x20L;
                }
            }
                // Example: in state LOADED, llHeader and recyclerViewCdr are VISIBLE and noCdrs is
                // GONE; in state ERROR, the first two are GONE and noCdrs is VISIBLE.
                loadedVisibility = ((viewModelViewStateValueIsLoaded) ? (View.VISIBLE) : (View.GONE));

                errorVisibility = ((viewModelViewStateValueIsError) ? (View.VISIBLE) : (View.GONE));
        }

        // the error message is only read when the state is ERROR
        if ((dirtyFlags & 0x100L) != 0) {

                // 0x100 is set only in the ERROR branch, and a null view model leaves the message
                // null, which noCdrs then shows as empty text.
                if (viewModel != null) {
                    // read viewModel.errorMessage
                    viewModelErrorMessage = viewModel.getErrorMessage();
                }
        }

        if ((dirtyFlags & 0x7L) != 0) {

                // In state ERROR the text is the view model's error message; in every other state
                // it is a single space, which stays hidden because noCdrs is GONE then.
                noCdrsText = ((viewModelViewStateValueIsError) ? (viewModelErrorMessage) : (" "));
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // All four updates run together under the same 0x7 check, so the header and list
            // visibility always match the noCdrs visibility and text for the same state.
            this.llHeader.setVisibility(loadedVisibility);
            TextViewBindingAdapter.setText(this.noCdrs, noCdrsText);
            this.noCdrs.setVisibility(errorVisibility);
            this.recyclerViewCdr.setVisibility(loadedVisibility);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
