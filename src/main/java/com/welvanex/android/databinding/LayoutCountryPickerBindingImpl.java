/*
 * Binds a country picker layout to a CountryViewModel: the TextInputLayout's start icon shows a
 * flag and the edit text shows a country name, both derived from the view model's country details
 * LiveData, and clicks on the edit text go to the view model. Setting the view model or a LiveData
 * change ORs a bit into mDirtyFlags and requests a rebind. executeBindings then takes and clears
 * those bits under the lock and pushes fresh values to the views. The click listener is built once
 * in the constructor and attached only when bit 0x4 is set, which only invalidateAll sets.
 */
package com.welvanex.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class LayoutCountryPickerBindingImpl extends LayoutCountryPickerBinding implements com.welvanex.android.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    @Nullable
    private final android.view.View.OnClickListener mCallback1;

    public LayoutCountryPickerBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings is told to collect 2 views, so bindings[0] is the root TextInputLayout and
        // bindings[1] is its edit text, matching the casts handed to the superclass.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private LayoutCountryPickerBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observed local fields; slot 0 is the country details LiveData
        // registered in executeBindings and reported back through onFieldChange.
        super(bindingComponent, root, 1
            , (com.google.android.material.textfield.TextInputLayout) bindings[0]
            , (com.google.android.material.textfield.TextInputEditText) bindings[1]
            );
        // Clears the tags the inflated views carried now that they have been mapped into the
        // countryParent and etCountry fields.
        this.countryParent.setTag(null);
        this.etCountry.setTag(null);
        setRootTag(root);
        // Source id 1 is passed back to _internalCallbackOnClick, which ignores it because this
        // layout has a single callback.
        mCallback1 = new com.welvanex.android.generated.callback.OnClickListener(this, 1);
        // Must follow the mCallback1 assignment, because the first binding pass attaches
        // mCallback1 when it sees bit 0x4.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment rather than OR replaces the field's all-ones start value with
                // just 0x4; that still passes the 0xf test in executeBindings, so every view is
                // refreshed.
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
        // Returns false for any id other than 8, telling the caller this layout has no such
        // variable.
        boolean variableSet = true;
        // 8 is the id of the viewmodel variable
        if (8 == variableId) {
            setViewmodel((com.welvanex.android.viewmodel.CountryViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewmodel(@Nullable com.welvanex.android.viewmodel.CountryViewModel Viewmodel) {
        this.mViewmodel = Viewmodel;
        synchronized(this) {
            // Bit 0x2 makes the next pass read the new view model's LiveData and move the
            // observation in slot 0 over to it.
            mDirtyFlags |= 0x2L;
        }
        // Lets anything observing this binding's viewmodel property hear about the change.
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewmodelCountryDetailsLiveData((androidx.lifecycle.LiveData<com.welvanex.android.model.CountryDetails>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewmodelCountryDetailsLiveData(androidx.lifecycle.LiveData<com.welvanex.android.model.CountryDetails> ViewmodelCountryDetailsLiveData, int fieldId) {
        // Only fieldId 0, a change of the whole LiveData value, marks the binding dirty; other ids
        // return false and cause no rebind.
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
            // Taking and clearing the bits under the lock means a change that arrives during this
            // pass sets new bits and triggers another pass rather than being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String countryCountryName = null;
        java.lang.String viewmodelCountryDetailsLiveDataImage = null;
        com.welvanex.android.model.CountryDetails viewmodelCountryDetailsLiveDataValue = null;
        com.welvanex.android.viewmodel.CountryViewModel viewmodel = mViewmodel;
        int countryCountryFlagMboundView0Int0 = 0;
        androidx.lifecycle.LiveData<com.welvanex.android.model.CountryDetails> viewmodelCountryDetailsLiveData = null;

        // Any one of the bits recomputes everything; for example, only 0x4 from invalidateAll
        // still reads the view model, the LiveData and both derived values.
        if ((dirtyFlags & 0xfL) != 0) {



                if (viewmodel != null) {
                    // read viewmodel.CountryDetailsLiveData
                    viewmodelCountryDetailsLiveData = viewmodel.getCountryDetailsLiveData();
                }
                // Runs even when the LiveData is null, so removing or replacing the view model
                // drops the observation of the old LiveData.
                updateLiveDataRegistration(0, viewmodelCountryDetailsLiveData);


                if (viewmodelCountryDetailsLiveData != null) {
                    // read viewmodel.CountryDetailsLiveData.getValue()
                    viewmodelCountryDetailsLiveDataValue = viewmodelCountryDetailsLiveData.getValue();
                }


                // With no view model or no LiveData value, both raw strings stay null and are
                // still passed to the AppUtils conversions below.
                if (viewmodelCountryDetailsLiveDataValue != null) {
                    // read viewmodel.CountryDetailsLiveData.getValue().getCountryName()
                    countryCountryName = viewmodelCountryDetailsLiveDataValue.getCountryName();
                    // read viewmodel.CountryDetailsLiveData.getValue().getImage()
                    viewmodelCountryDetailsLiveDataImage = viewmodelCountryDetailsLiveDataValue.getImage();
                }


                // read com.welvanex.android.util.AppUtils.getCountryName(viewmodel.CountryDetailsLiveData.getValue().getCountryName())
                countryCountryName = com.welvanex.android.util.AppUtils.getCountryName(countryCountryName);
                // read com.welvanex.android.util.AppUtils.getCountryFlag(viewmodel.CountryDetailsLiveData.getValue().getImage())
                countryCountryFlagMboundView0Int0 = com.welvanex.android.util.AppUtils.getCountryFlag(viewmodelCountryDetailsLiveDataImage);
        }
        if ((dirtyFlags & 0xfL) != 0) {

            // getCountryFlag yields an int, which the TextInputLayout takes as a drawable resource
            // id for its start icon.
            this.countryParent.setStartIconDrawable(countryCountryFlagMboundView0Int0);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.etCountry, countryCountryName);
        }
        if ((dirtyFlags & 0x4L) != 0) {

            // Attached only on full invalidation; setting a new view model does not reattach it,
            // because the callback reads mViewmodel at click time.
            this.etCountry.setOnClickListener(mCallback1);
        }
    }
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        com.welvanex.android.viewmodel.CountryViewModel viewmodel = mViewmodel;
        // viewmodel != null
        boolean viewmodelJavaLangObjectNull = false;



        // A click before any view model is set is ignored.
        viewmodelJavaLangObjectNull = (viewmodel) != (null);
        if (viewmodelJavaLangObjectNull) {


            viewmodel.onCountryPickerClicked();
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewmodel.CountryDetailsLiveData
        flag 1 (0x2L): viewmodel
        flag 2 (0x4L): null
    flag mapping end*/
}
