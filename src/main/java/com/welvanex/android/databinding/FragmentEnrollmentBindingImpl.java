/*
 * Supplies the concrete enrollment binding. A static table maps eight view IDs to slots 1 to 8 in
 * the array that mapBindings fills, with slot 0 as the root FrameLayout, and the constructor hands
 * those slots to the parent's fields. A long of dirty flags, guarded by synchronizing on this,
 * records pending work. invalidateAll marks it and calls requestRebind, and executeBindings here
 * only clears it.
 */
package com.welvanex.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.welvanex.android.R;

public class FragmentEnrollmentBindingImpl extends FragmentEnrollmentBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // The numbers are array slots, not IDs; the constructor's casts must use the same slots.
        // For example, btnNext is put at 8 and read from bindings[8].
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.statusLayout, 1);
        sViewsWithIds.put(R.id.txtStatus, 2);
        sViewsWithIds.put(R.id.progressStatus, 3);
        sViewsWithIds.put(R.id.helpLayout, 4);
        sViewsWithIds.put(R.id.pager, 5);
        sViewsWithIds.put(R.id.btnPrev, 6);
        sViewsWithIds.put(R.id.into_tab_layout, 7);
        sViewsWithIds.put(R.id.btnNext, 8);
    }
    @NonNull
    private final android.widget.FrameLayout boundFrameLayout;

    public FragmentEnrollmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 9 is the array size: the root plus the eight mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private FragmentEnrollmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.google.android.material.button.MaterialButton) bindings[8]
            , (com.google.android.material.button.MaterialButton) bindings[6]
            , (android.widget.RelativeLayout) bindings[4]
            , (com.google.android.material.tabs.TabLayout) bindings[7]
            , (androidx.viewpager2.widget.ViewPager2) bindings[5]
            , (android.widget.ProgressBar) bindings[3]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        this.boundFrameLayout = (android.widget.FrameLayout) bindings[0];
        // Clears the layout tag on the root frame, then setRootTag tags root for this binding.
        this.boundFrameLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Example: the field starts as all ones, is replaced by 0x2 here during
                // construction, and stays non-zero until executeBindings sets it to 0. Until then,
                // hasPendingBindings returns true.
                mDirtyFlags = 0x2L;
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
        // Only variable ID 1 is accepted; any other ID leaves the binding unchanged and returns
        // false.
        if (1 == variableId) {
            setAuthViewModel((com.welvanex.android.viewmodel.AuthViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setAuthViewModel(@Nullable com.welvanex.android.viewmodel.AuthViewModel AuthViewModel) {
        // Only stores the model; no dirty bit is set and no rebind is requested.
        this.mAuthViewModel = AuthViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With a local field count of 0 no observable field is registered, so every change notice
        // falls to the default and returns false.
        switch (localFieldId) {
            default:
                return false;
        }
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
