/*
 * Implements the number-category binding. It maps the layout's views into slots and keeps dirty
 * flags under the object's lock. executeBindings shows the progress bar only while the view
 * model's viewState LiveData holds LOADING. setViewModel and changes to that LiveData set flags
 * and request a rebind. executeBindings then reads and clears the flags, re-registers the LiveData
 * observer and updates the bar's visibility.
 */
package com.welvanex.android.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.welvanex.android.R;
import com.welvanex.android.viewmodel.PlanViewModel;
import com.welvanex.android.viewmodel.StateViewModel;

public class FragmentNumberCategoryBindingImpl extends FragmentNumberCategoryBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps view ids to slots in the bindings array: slot 2 is the app bar, 3 the toolbar and 4 the
     * list. Slots 0 and 1 are not listed here; they receive the root LinearLayout and the progress
     * bar.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.appBar, 2);
        sViewsWithIds.put(R.id.toolbar, 3);
        sViewsWithIds.put(R.id.recyclerView, 4);
    }
    // views
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    private final ProgressBar mboundView1;

    public FragmentNumberCategoryBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots: two for the root and progress bar, and three for the views listed with ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private FragmentNumberCategoryBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the count of observed local fields. The only one is the viewState LiveData,
        // registered under local id 0 in executeBindings.
        super(bindingComponent, root, 1
            , (AppBarLayout) bindings[2]
            , (RecyclerView) bindings[4]
            , (Toolbar) bindings[3]
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        // Clears the tag on each bound view once its slot is filled.
        this.mboundView0.setTag(null);
        this.mboundView1 = (ProgressBar) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        // Marks the binding dirty and schedules the first bind, so the progress bar's visibility
        // is set even before a view model arrives. This replaces the all-ones value the
        // mDirtyFlags initializer gave.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs. 0x4 alone is enough because executeBindings reacts to
                // any of the low three bits.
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
        // 7 is the id of the viewModel variable
        if (7 == variableId) {
            setViewModel((PlanViewModel) variable);
        }
        else {
            // Any other variable id is ignored and reported as not set by returning false.
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable PlanViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Sets the viewModel flag under the lock, so the rebind reads the new model's
            // viewState.
            mDirtyFlags |= 0x2L;
        }
        // Notifies listeners of property 7, the same id that setVariable accepts for this model.
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Local field 0 is only ever the viewState LiveData registered in executeBindings,
                // so this cast matches what was registered.
                return onChangeViewModelViewState((MutableLiveData<StateViewModel.State>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelViewState(MutableLiveData<StateViewModel.State> ViewModelViewState, int fieldId) {
        // 0 stands for a change of any property
        if (fieldId == 0) {
            synchronized(this) {
                    // Only the flag is set here. Returning true tells the base class the change
                    // matters, and it then requests the rebind.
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
            // Copies and clears the flags in one locked step. A change that arrives during the
            // bind sets a fresh flag and gets its own rebind instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean androidxLifecycleLiveDataCoreRxJavaMutableLiveDataValueViewStateLoadingViewModelViewStateStateLOADINGViewViewGONEViewVISIBLE = false;
        int viewModelViewStateLoadingVisibility = 0;
        StateViewModel.State androidxLifecycleLiveDataCoreRxJavaMutableLiveDataValueViewState = null;
        MutableLiveData<StateViewModel.State> viewModelViewState = null;
        PlanViewModel viewModel = mViewModel;

        if ((dirtyFlags & 0x7L) != 0) {



                if (viewModel != null) {
                    // read viewModel.viewState
                    viewModelViewState = viewModel.getViewState();
                }
                // Re-registers slot 0 on every rebind. A new view model's LiveData replaces the
                // old one, and null drops the observer.
                updateLiveDataRegistration(0, viewModelViewState);


                // With no view model or no LiveData the value stays null, and null never equals
                // LOADING, so the bar is hidden.
                if (viewModelViewState != null) {
                    // read viewModel.viewState.getValue()
                    androidxLifecycleLiveDataCoreRxJavaMutableLiveDataValueViewState = viewModelViewState.getValue();
                }


                // read viewModel.viewState.getValue() == StateViewModel.State.LOADING
                androidxLifecycleLiveDataCoreRxJavaMutableLiveDataValueViewStateLoadingViewModelViewStateStateLOADINGViewViewGONEViewVISIBLE = (androidxLifecycleLiveDataCoreRxJavaMutableLiveDataValueViewState) == (StateViewModel.State.LOADING);
            if((dirtyFlags & 0x7L) != 0) {
                if(androidxLifecycleLiveDataCoreRxJavaMutableLiveDataValueViewStateLoadingViewModelViewStateStateLOADINGViewViewGONEViewVISIBLE) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }


                // read viewModel.viewState.getValue() == StateViewModel.State.LOADING ? View.VISIBLE : View.GONE
                viewModelViewStateLoadingVisibility = androidxLifecycleLiveDataCoreRxJavaMutableLiveDataValueViewStateLoadingViewModelViewStateStateLOADINGViewViewGONEViewVISIBLE ? View.VISIBLE : View.GONE;
        }
        // Example: viewState holding LOADING gives true and View.VISIBLE; any other state, or
        // null, gives View.GONE. The 0x7 test means a change to the model, a change to its
        // LiveData or a full invalidate each update the bar.
        if ((dirtyFlags & 0x7L) != 0) {

            this.mboundView1.setVisibility(viewModelViewStateLoadingVisibility);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.viewState
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): null
        flag 3 (0x8L): viewModel.viewState.getValue() == StateViewModel.State.LOADING ? View.VISIBLE : View.GONE
        flag 4 (0x10L): viewModel.viewState.getValue() == StateViewModel.State.LOADING ? View.VISIBLE : View.GONE
    flag mapping end*/
}
