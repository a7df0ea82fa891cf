/*
 * Binds the select-number screen's views to a PlanViewModel by recording what changed as bits in
 * mDirtyFlags and applying those changes in executeBindings. setViewModel and invalidateAll set
 * bits and request a rebind. onFieldChange sets one bit per observed LiveData slot (0 search
 * response, 1 view state, 2 purchase state) whenever that LiveData emits. executeBindings
 * snapshots and clears the bits, reads only the model values they call for, re-registers the
 * LiveData it read, and then sets the visibility, text and title of the affected views.
 */
package com.welvanex.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.welvanex.android.R;

public class FragmentSelectNumberBindingImpl extends FragmentSelectNumberBinding {

    /**
     * Null because mapBindings has no included sub-layouts to resolve for this layout.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps each id-only view to its slot in the bindings array. These slots, 8 to 22, follow the
     * eight expression-bearing views at 0 to 7, for 23 in all, which is the count given to
     * mapBindings.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.appBar, 8);
        sViewsWithIds.put(R.id.toggle_group, 9);
        sViewsWithIds.put(R.id.area_code_button, 10);
        sViewsWithIds.put(R.id.state_button, 11);
        sViewsWithIds.put(R.id.stateSpinnerLayout, 12);
        sViewsWithIds.put(R.id.state_spinner, 13);
        sViewsWithIds.put(R.id.areaCodeParent, 14);
        sViewsWithIds.put(R.id.etAreaCode, 15);
        sViewsWithIds.put(R.id.tollfree_spinner, 16);
        sViewsWithIds.put(R.id.etTFAreaCode, 17);
        sViewsWithIds.put(R.id.ivSearch, 18);
        sViewsWithIds.put(R.id.swipeRefreshLayout, 19);
        sViewsWithIds.put(R.id.contentRelative, 20);
        sViewsWithIds.put(R.id.tv_headline, 21);
        sViewsWithIds.put(R.id.rvNumbers, 22);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    /**
     * Container shown only when the category's number type is "regular".
     */
    @NonNull
    private final android.widget.LinearLayout mboundView2;
    /**
     * Container shown only when the number type is "tollfree", together with tvTFNumberNote.
     */
    @NonNull
    private final android.widget.LinearLayout mboundView3;
    /**
     * Progress bar shown only while the view state is LOADING and the purchase state is
     * RESERVE_NUMBER.
     */
    @NonNull
    private final android.widget.ProgressBar mboundView6;

    /**
     * Resolves all 23 views from root in one mapBindings pass and hands the array to the private
     * constructor, which picks out each view by its slot.
     */
    public FragmentSelectNumberBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 23, sIncludes, sViewsWithIds));
    }
    private FragmentSelectNumberBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 3 is the local field count, one slot per LiveData handled in onFieldChange. Each
        // index below must match sViewsWithIds or the view's binding tag; a wrong index would cast
        // the wrong view.
        super(bindingComponent, root, 3
            , (com.google.android.material.appbar.AppBarLayout) bindings[8]
            , (android.widget.RadioButton) bindings[10]
            , (com.google.android.material.textfield.TextInputLayout) bindings[14]
            , (com.google.android.material.button.MaterialButton) bindings[5]
            , (androidx.core.widget.NestedScrollView) bindings[20]
            , (com.google.android.material.textfield.TextInputEditText) bindings[15]
            , (android.widget.EditText) bindings[17]
            , (android.widget.ImageView) bindings[18]
            , (androidx.recyclerview.widget.RecyclerView) bindings[22]
            , (android.widget.RadioButton) bindings[11]
            , (android.widget.Spinner) bindings[13]
            , (android.widget.LinearLayout) bindings[12]
            , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[19]
            , (android.widget.RadioGroup) bindings[9]
            , (android.widget.Spinner) bindings[16]
            , (androidx.appcompat.widget.Toolbar) bindings[1]
            , (android.widget.TextView) bindings[21]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[7]
            );
        // Slots 0 to 7 are the views carrying binding expressions, located by their binding tags.
        // Each tag is cleared once its view has been captured, here and on the following lines.
        this.btnReserveNumber.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (android.widget.LinearLayout) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.LinearLayout) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView6 = (android.widget.ProgressBar) bindings[6];
        this.mboundView6.setTag(null);
        this.toolbar.setTag(null);
        this.tvTFNumberNote.setTag(null);
        this.txtError.setTag(null);
        // Stores this binding on the root view so it can be looked up from that view later.
        setRootTag(root);
        // Schedules the first full binding pass; until it runs, the views keep their layout
        // defaults.
        invalidateAll();
    }

    /**
     * Overwrites the dirty bits with 0x10 instead of OR-ing, which loses nothing. That single bit
     * falls inside every first-level mask in executeBindings (0x1f, 0x18, 0x1a, 0x1e), so every
     * bound view is refreshed on the next pass.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    /**
     * True whenever any dirty bit is set. There are no child bindings to consult, so the answer
     * rests on mDirtyFlags alone.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Any id other than 7 returns false, telling the caller the variable is not part of this
     * layout. An object for id 7 that is not a PlanViewModel fails the cast with
     * ClassCastException.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 7 is the generated id of the "viewModel" variable
        if (7 == variableId) {
            setViewModel((com.welvanex.android.viewmodel.PlanViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * The model is stored before bit 0x8 is set, so the next executeBindings reads the new one.
     * 0x8 lies in every first-level mask, so a new model refreshes every bound view and
     * re-registers the LiveData that its state calls for.
     */
    public void setViewModel(@Nullable com.welvanex.android.viewmodel.PlanViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        // Notifies listeners of property 7, the same id that setVariable routes here, before the
        // rebind is requested.
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    /**
     * Runs when an observed LiveData emits. localFieldId is the slot given to
     * updateLiveDataRegistration in executeBindings. Returning true makes the base class request a
     * rebind; an unknown slot returns false.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelSearchNumbersResponse((androidx.lifecycle.MutableLiveData<com.welvanex.android.common.Responses.SearchPhoneNumbersResponse>) object, fieldId);
            case 1 :
                return onChangeViewModelViewState((androidx.lifecycle.MutableLiveData<com.welvanex.android.viewmodel.StateViewModel.State>) object, fieldId);
            case 2 :
                return onChangeViewModelGetPurchaseState((androidx.lifecycle.MutableLiveData<com.welvanex.android.viewmodel.PlanViewModel.PurchaseState>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelSearchNumbersResponse(androidx.lifecycle.MutableLiveData<com.welvanex.android.common.Responses.SearchPhoneNumbersResponse> ViewModelSearchNumbersResponse, int fieldId) {
        // Only fieldId 0 marks the slot dirty. Bit 0x1 lies only in mask 0x1f, so a new search
        // response reruns the reserve-button path but not the category, error or progress-bar
        // updates.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelViewState(androidx.lifecycle.MutableLiveData<com.welvanex.android.viewmodel.StateViewModel.State> ViewModelViewState, int fieldId) {
        // Bit 0x2 lies in 0x1f, 0x1a and 0x1e, so a view-state change refreshes the error text,
        // the progress bar and the reserve button, but not the category views.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelGetPurchaseState(androidx.lifecycle.MutableLiveData<com.welvanex.android.viewmodel.PlanViewModel.PurchaseState> ViewModelGetPurchaseState, int fieldId) {
        // Bit 0x4 lies in 0x1f and 0x1e, so a purchase-state change refreshes only the progress
        // bar and the reserve button.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    /**
     * Works in two phases. First it reads the model and folds each decision into extra bits on the
     * local copy (0x40 error, 0x40000 loading, 0x80 reserve progress not shown), and those bits
     * gate later reads. Then it writes each view only under the mask that covered that view's
     * inputs.
     */
    @Override
    protected void executeBindings() {
        // Copies and clears the bits under the lock. A change that arrives while the views are
        // being written therefore sets fresh bits and triggers another pass instead of being
        // wiped.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.welvanex.android.viewmodel.PlanViewModel viewModel = mViewModel;
        com.welvanex.android.common.NumberCategory viewModelNumberCategory = null;
        java.lang.String viewModelNumberCategoryNumberType = null;
        java.lang.String viewModelNumberCategoryName = null;
        boolean viewModelNumberCategoryNumberTypeStringTollfree = false;
        boolean viewModelNumberCategoryNumberTypeStringRegular = false;
        int viewModelNumberCategoryNumberTypeStringTollfreeViewVISIBLEViewGONE = 0;
        int viewModelNumberCategoryNumberTypeStringRegularViewVISIBLEViewGONE = 0;
        androidx.lifecycle.MutableLiveData<com.welvanex.android.viewmodel.StateViewModel.State> viewModelViewState = null;
        com.welvanex.android.viewmodel.StateViewModel.State viewModelViewStateValue = null;
        boolean viewModelViewStateValueStateError = false;
        boolean viewModelViewStateValueStateLoading = false;
        androidx.lifecycle.MutableLiveData<com.welvanex.android.viewmodel.PlanViewModel.PurchaseState> viewModelPurchaseState = null;
        com.welvanex.android.viewmodel.PlanViewModel.PurchaseState viewModelPurchaseStateValue = null;
        boolean viewModelPurchaseStateValueReserveNumber = false;
        boolean viewModelViewStateValueStateLoadingViewModelPurchaseStateValueReserveNumberBooleanFalse = false;
        androidx.lifecycle.MutableLiveData<com.welvanex.android.common.Responses.SearchPhoneNumbersResponse> viewModelSearchNumbersResponse = null;
        com.welvanex.android.common.Responses.SearchPhoneNumbersResponse viewModelSearchNumbersResponseValue = null;
        boolean viewModelSearchNumbersResponseValueNull = false;
        boolean viewModelReserveNumberHidden = false;
        int btnReserveNumberVisibility = 0;
        int mboundView6Visibility = 0;
        java.lang.String viewModelErrorMessage = null;
        java.lang.String txtErrorText = null;

        // 0x1f covers all five source bits. Derived bits are added only inside this block, so with
        // none of the source bits set nothing is read or written.
        if ((dirtyFlags & 0x1fL) != 0) {

            // numberCategory is a plain getter that is not observed, so it is read only when the
            // model itself changed or everything was invalidated.
            if ((dirtyFlags & 0x18L) != 0) {

                if (viewModel != null) {
                    // read viewModel.numberCategory
                    viewModelNumberCategory = viewModel.getNumberCategory();
                }

                // A null model or category leaves numberType and name null. Both type checks then
                // stay false, so both containers and the toll-free note go GONE and the toolbar
                // title is set to null.
                if (viewModelNumberCategory != null) {
                    // read viewModel.numberCategory.numberType
                    viewModelNumberCategoryNumberType = viewModelNumberCategory.getNumberType();
                    // read viewModel.numberCategory.name
                    viewModelNumberCategoryName = viewModelNumberCategory.getName();
                }

                // These are exact, case-sensitive matches. "tollfree" makes the toll-free
                // container and note VISIBLE and the regular container GONE; "regular" does the
                // reverse; any other value hides all three.
                if (viewModelNumberCategoryNumberType != null) {
                    // read viewModel.numberCategory.numberType.equals("tollfree")
                    viewModelNumberCategoryNumberTypeStringTollfree = viewModelNumberCategoryNumberType.equals(((java.lang.String) java.lang.String.valueOf("tollfree")));
                    // read viewModel.numberCategory.numberType.equals("regular")
                    viewModelNumberCategoryNumberTypeStringRegular = viewModelNumberCategoryNumberType.equals(((java.lang.String) java.lang.String.valueOf("regular")));
                }
                if((dirtyFlags & 0x18L) != 0) {
                    if(viewModelNumberCategoryNumberTypeStringTollfree) {
                            dirtyFlags |= 0x400L;
                    }
                    else {
                            dirtyFlags |= 0x200L;
                    }
                }
                if((dirtyFlags & 0x18L) != 0) {
                    if(viewModelNumberCategoryNumberTypeStringRegular) {
                            dirtyFlags |= 0x1000L;
                    }
                    else {
                            dirtyFlags |= 0x800L;
                    }
                }

                // read viewModel.numberCategory.numberType.equals("tollfree") ? ViewVISIBLE : ViewGONE
                viewModelNumberCategoryNumberTypeStringTollfreeViewVISIBLEViewGONE = ((viewModelNumberCategoryNumberTypeStringTollfree) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                // read viewModel.numberCategory.numberType.equals("regular") ? ViewVISIBLE : ViewGONE
                viewModelNumberCategoryNumberTypeStringRegularViewVISIBLEViewGONE = ((viewModelNumberCategoryNumberTypeStringRegular) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }

            // The view state is read and re-registered in slot 1 on every pass, so its later
            // emissions keep reaching onFieldChange. A null model passes null for this slot.
            if (viewModel != null) {
                // read viewModel.viewState
                viewModelViewState = viewModel.getViewState();
            }
            updateLiveDataRegistration(1, viewModelViewState);

            if (viewModelViewState != null) {
                // read viewModel.viewState.value
                viewModelViewStateValue = viewModelViewState.getValue();
            }

            // The error test feeds only txtError, so it runs only when the view state, the model
            // or everything changed. Bit 0x40 then marks the error case so that errorMessage is
            // read further down.
            if ((dirtyFlags & 0x1aL) != 0) {

                // read viewModel.viewState.value == StateError
                viewModelViewStateValueStateError = (viewModelViewStateValue) == (com.welvanex.android.viewmodel.StateViewModel.State.ERROR);
                if((dirtyFlags & 0x1aL) != 0) {
                    if(viewModelViewStateValueStateError) {
                            dirtyFlags |= 0x40L;
                    }
                    else {
                            dirtyFlags |= 0x20L;
                    }
                }
            }

            // read viewModel.viewState.value == StateLoading
            viewModelViewStateValueStateLoading = (viewModelViewStateValue) == (com.welvanex.android.viewmodel.StateViewModel.State.LOADING);
            // Bit 0x40000 records LOADING. The purchase state is read only in that case, because
            // outside LOADING the progress and reserve decisions do not depend on it.
            if((dirtyFlags & 0x1fL) != 0) {
                if(viewModelViewStateValueStateLoading) {
                        dirtyFlags |= 0x40000L;
                }
                else {
                        dirtyFlags |= 0x20000L;
                }
            }
        }

        if ((dirtyFlags & 0x40000L) != 0) {

            if (viewModel != null) {
                // read viewModel.purchaseState
                viewModelPurchaseState = viewModel.getPurchaseState();
            }
            // Slot 2 is registered only in this branch, which runs while the view state is
            // LOADING.
            updateLiveDataRegistration(2, viewModelPurchaseState);

            if (viewModelPurchaseState != null) {
                // read viewModel.purchaseState.value
                viewModelPurchaseStateValue = viewModelPurchaseState.getValue();
            }

            // read viewModel.purchaseState.value == PurchaseState.RESERVE_NUMBER
            viewModelPurchaseStateValueReserveNumber = (viewModelPurchaseStateValue) == (com.welvanex.android.viewmodel.PlanViewModel.PurchaseState.RESERVE_NUMBER);
        }

        // errorMessage is a plain getter, read only in the error case; in every other case it
        // stays null and goes unused.
        if ((dirtyFlags & 0x40L) != 0) {

            if (viewModel != null) {
                // read viewModel.errorMessage
                viewModelErrorMessage = viewModel.getErrorMessage();
            }
        }

        // For example, view state ERROR with message "No numbers" sets txtError to "No numbers".
        // Any other state, or a null model, sets it to a single space.
        if ((dirtyFlags & 0x1aL) != 0) {
            // read viewModel.viewState.value == StateError ? viewModel.errorMessage : " "
            txtErrorText = ((viewModelViewStateValueStateError) ? (viewModelErrorMessage) : (" "));
        }

        // The combined flag is true only for LOADING together with RESERVE_NUMBER. It is false for
        // LOADING with any other purchase state and for every non-LOADING state.
        if ((dirtyFlags & 0x1fL) != 0) {

            // read viewModel.viewState.value == StateLoading ? viewModel.purchaseState.value == PurchaseState.RESERVE_NUMBER : false
            viewModelViewStateValueStateLoadingViewModelPurchaseStateValueReserveNumberBooleanFalse = ((viewModelViewStateValueStateLoading) ? (viewModelPurchaseStateValueReserveNumber) : (false));
            if((dirtyFlags & 0x1fL) != 0) {
                if(viewModelViewStateValueStateLoadingViewModelPurchaseStateValueReserveNumberBooleanFalse) {
                        dirtyFlags |= 0x100L;
                }
                else {
                        dirtyFlags |= 0x80L;
                }
            }
            // Progress-bar visibility uses mask 0x1e, which leaves out 0x1, because a new search
            // response cannot change it.
            if((dirtyFlags & 0x1eL) != 0) {
                if(viewModelViewStateValueStateLoadingViewModelPurchaseStateValueReserveNumberBooleanFalse) {
                        dirtyFlags |= 0x10000L;
                }
                else {
                        dirtyFlags |= 0x8000L;
                }

                mboundView6Visibility = ((viewModelViewStateValueStateLoadingViewModelPurchaseStateValueReserveNumberBooleanFalse) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
        }

        // Bit 0x80 means the reserve progress is not showing. Only then does the search response
        // decide the button, so its LiveData is read and re-registered in slot 0 here.
        if ((dirtyFlags & 0x80L) != 0) {

            if (viewModel != null) {
                // read viewModel.searchNumbersResponse
                viewModelSearchNumbersResponse = viewModel.getSearchNumbersResponse();
            }
            updateLiveDataRegistration(0, viewModelSearchNumbersResponse);

            if (viewModelSearchNumbersResponse != null) {
                // read viewModel.searchNumbersResponse.value
                viewModelSearchNumbersResponseValue = viewModelSearchNumbersResponse.getValue();
            }

            // read viewModel.searchNumbersResponse.value == null
            viewModelSearchNumbersResponseValueNull = (viewModelSearchNumbersResponseValue) == (null);
        }

        if ((dirtyFlags & 0x1fL) != 0) {

            // Here are three traced cases. LOADING with RESERVE_NUMBER gives progress VISIBLE and
            // button GONE without reading the response. A non-LOADING state with a non-null
            // response gives button VISIBLE and progress GONE. A null model leaves the response
            // null, so the button is GONE.
            viewModelReserveNumberHidden = ((viewModelViewStateValueStateLoadingViewModelPurchaseStateValueReserveNumberBooleanFalse) ? (true) : (viewModelSearchNumbersResponseValueNull));
            if((dirtyFlags & 0x1fL) != 0) {
                if(viewModelReserveNumberHidden) {
                        dirtyFlags |= 0x4000L;
                }
                else {
                        dirtyFlags |= 0x2000L;
                }
            }

            btnReserveNumberVisibility = ((viewModelReserveNumberHidden) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
        }
        // batch finished

        if ((dirtyFlags & 0x1fL) != 0) {

            // Writes start only after every value has been computed, each under the same mask that
            // guarded its inputs, so no view is set from a value that was left at its default.
            this.btnReserveNumber.setVisibility(btnReserveNumberVisibility);
        }
        if ((dirtyFlags & 0x18L) != 0) {

            this.mboundView2.setVisibility(viewModelNumberCategoryNumberTypeStringRegularViewVISIBLEViewGONE);
            this.mboundView3.setVisibility(viewModelNumberCategoryNumberTypeStringTollfreeViewVISIBLEViewGONE);
            // The toolbar title is the category name, which is null when the model or the category
            // is null.
            this.toolbar.setTitle(viewModelNumberCategoryName);
            this.tvTFNumberNote.setVisibility(viewModelNumberCategoryNumberTypeStringTollfreeViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x1eL) != 0) {

            this.mboundView6.setVisibility(mboundView6Visibility);
        }
        // txtError is written only when the view state, the model or everything changed.
        if ((dirtyFlags & 0x1aL) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.txtError, txtErrorText);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.searchNumbersResponse
        flag 1 (0x2L): viewModel.viewState
        flag 2 (0x4L): viewModel.purchaseState
        flag 3 (0x8L): viewModel
        flag 4 (0x10L): null
        flag 5 (0x20L): viewModel.viewState.value == StateError ? viewModel.errorMessage : " "
        flag 6 (0x40L): viewModel.viewState.value == StateError ? viewModel.errorMessage : " "
        flag 7 (0x80L): viewModel.viewState.value == StateLoading && viewModel.purchaseState.value == PurchaseState.RESERVE_NUMBER ? true : viewModel.searchNumbersResponse.value == null
        flag 8 (0x100L): viewModel.viewState.value == StateLoading && viewModel.purchaseState.value == PurchaseState.RESERVE_NUMBER ? true : viewModel.searchNumbersResponse.value == null
        flag 9 (0x200L): viewModel.numberCategory.numberType.equals("tollfree") ? ViewVISIBLE : ViewGONE
        flag 10 (0x400L): viewModel.numberCategory.numberType.equals("tollfree") ? ViewVISIBLE : ViewGONE
        flag 11 (0x800L): viewModel.numberCategory.numberType.equals("regular") ? ViewVISIBLE : ViewGONE
        flag 12 (0x1000L): viewModel.numberCategory.numberType.equals("regular") ? ViewVISIBLE : ViewGONE
        flag 13 (0x2000L): btnReserveNumber hidden ? ViewGONE : ViewVISIBLE
        flag 14 (0x4000L): btnReserveNumber hidden ? ViewGONE : ViewVISIBLE
        flag 15 (0x8000L): viewModel.viewState.value == StateLoading && viewModel.purchaseState.value == PurchaseState.RESERVE_NUMBER ? ViewVISIBLE : ViewGONE
        flag 16 (0x10000L): viewModel.viewState.value == StateLoading && viewModel.purchaseState.value == PurchaseState.RESERVE_NUMBER ? ViewVISIBLE : ViewGONE
        flag 17 (0x20000L): viewModel.viewState.value == StateLoading ? viewModel.purchaseState.value == PurchaseState.RESERVE_NUMBER : false
        flag 18 (0x40000L): viewModel.viewState.value == StateLoading ? viewModel.purchaseState.value == PurchaseState.RESERVE_NUMBER : false
    flag mapping end*/
}
