/*
 * Shows a SearchPhoneNumber in the row's text view. When the Boolean flag is TRUE it shows the
 * display number followed by the formatted number in parentheses; otherwise it shows the display
 * number alone. Each setter sets its own bit in mDirtyFlags and requests a rebind. executeBindings
 * takes the bits under the lock, picks the branch from the flag, reads only the model fields that
 * branch needs, and writes the result. The radio button is located and exposed, but nothing is
 * bound to it here.
 */
package com.welvanex.android.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.welvanex.android.R;

public class ItemSearchNumberBindingImpl extends ItemSearchNumberBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // The radio button has an id but no binding expression, so it is mapped to slot 2 by its
        // id rather than by a tag.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.radio_button, 2);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView1;

    public ItemSearchNumberBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots: the root layout at 0, the text view at 1 and the radio button at 2.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ItemSearchNumberBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.RadioButton) bindings[2]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is the full-refresh bit. The two variables take 0x1 and 0x2, and 0x4 still
                // falls inside the 0x7 mask that executeBindings tests.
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
        // Id 5 sets the model and id 4 sets the flag, matching the id each setter reports; any
        // other id returns false, and a value of the wrong type fails the cast.
        if (5 == variableId) {
            setModel((com.welvanex.android.common.SearchPhoneNumber) variable);
        }
        else if (4 == variableId) {
            setIsTFVanitysearch((java.lang.Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setModel(@Nullable com.welvanex.android.common.SearchPhoneNumber Model) {
        this.mModel = Model;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }
    @Override
    public void setIsTFVanitysearch(@Nullable java.lang.Boolean IsTFVanitysearch) {
        this.mIsTFVanitysearch = IsTFVanitysearch;
        synchronized(this) {
            // The flag uses bit 0x2, separate from the model's 0x1, although either bit recomputes
            // the whole text.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Takes a snapshot of the flags and clears them under the lock, so a setter called
            // during this pass schedules another pass rather than being lost.
            mDirtyFlags = 0;
        }
        com.welvanex.android.common.SearchPhoneNumber model = mModel;
        java.lang.Boolean isTFVanitysearch = mIsTFVanitysearch;
        boolean modelIsFreeAndIsTFVanitysearch = false;
        java.lang.String modelFormattedPhoneNumberModelDisplayPhoneNumberModelFormattedPhoneNumberModelDisplayPhoneNumberModelFormattedPhoneNumberModelDisplayPhoneNumberModelFormattedPhoneNumber = null;
        java.lang.String modelDisplayPhoneNumber_1 = null;
        java.lang.String modelDisplayPhoneNumber = null;
        java.lang.String modelIsFreeAndIsTFVanitysearchModelDisplayPhoneNumberModelFormattedPhoneNumberModelDisplayPhoneNumberModelFormattedPhoneNumberModelDisplayPhoneNumber = null;
        java.lang.String modelDisplayPhoneNumberStringModelIsFreeAndIsTFVanitysearchModelDisplayPhoneNumberModelFormattedPhoneNumberModelDisplayPhoneNumberModelFormattedPhoneNumber = null;
        java.lang.String modelDisplayPhoneNumberStringModelIsFreeAndIsTFVanitysearchModelDisplayPhoneNumberModelFormattedPhoneNumberModelDisplayPhoneNumberModelFormattedPhoneNumberModelDisplayPhoneNumber = null;
        java.lang.String modelDisplayPhoneNumberStringModelIsFreeAndIsTFVanitysearchModelDisplayPhoneNumberModelFormattedPhoneNumberModelDisplayPhoneNumberModelFormattedPhoneNumberModelDisplayPhoneNumberModelFormattedPhoneNumber = null;

        // Boolean.TRUE.equals treats null the same as false, so an unset flag never throws on
        // unboxing.
        if ((dirtyFlags & 0x7L) != 0) {


                // read Boolean.TRUE.equals(IsTFVanitysearch)
                modelIsFreeAndIsTFVanitysearch = (Boolean.TRUE.equals(isTFVanitysearch));
            if((dirtyFlags & 0x7L) != 0) {
                // Records the branch as an extra bit, 0x10 for the long form and 0x8 for the short
                // one, so the next block knows which model fields to read.
                if(modelIsFreeAndIsTFVanitysearch) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }
        }
        // batch finished
        if ((dirtyFlags & 0x18L) != 0) {

                // Both branches need the display number; with a null model it stays null.
                if (model != null) {
                    // read model.displayPhoneNumber
                    modelDisplayPhoneNumber = model.getDisplayPhoneNumber();
                }

            // Only the long form also reads the formatted number. For display "A" and formatted
            // "B" it builds "A (B)". With a null model and a TRUE flag, string concatenation turns
            // both parts into the text null.
            if ((dirtyFlags & 0x10L) != 0) {

                // read model.displayPhoneNumber + " ("
                modelDisplayPhoneNumberStringModelIsFreeAndIsTFVanitysearchModelDisplayPhoneNumberModelFormattedPhoneNumberModelDisplayPhoneNumberModelFormattedPhoneNumberModelDisplayPhoneNumber = modelDisplayPhoneNumber + " (";
                // read model.formattedPhoneNumber
                if (model != null) {
                    // read model.formattedPhoneNumber
                    modelDisplayPhoneNumber_1 = model.getFormattedPhoneNumber();
                }


                // read model.displayPhoneNumber + " (" + model.formattedPhoneNumber
                modelDisplayPhoneNumberStringModelIsFreeAndIsTFVanitysearchModelDisplayPhoneNumberModelFormattedPhoneNumberModelDisplayPhoneNumberModelFormattedPhoneNumber = modelDisplayPhoneNumberStringModelIsFreeAndIsTFVanitysearchModelDisplayPhoneNumberModelFormattedPhoneNumberModelDisplayPhoneNumberModelFormattedPhoneNumberModelDisplayPhoneNumber + modelDisplayPhoneNumber_1;
                // read model.displayPhoneNumber + " (" + model.formattedPhoneNumber + ")"
                modelDisplayPhoneNumberStringModelIsFreeAndIsTFVanitysearchModelDisplayPhoneNumberModelFormattedPhoneNumberModelDisplayPhoneNumberModelFormattedPhoneNumberModelDisplayPhoneNumberModelFormattedPhoneNumber = modelDisplayPhoneNumberStringModelIsFreeAndIsTFVanitysearchModelDisplayPhoneNumberModelFormattedPhoneNumberModelDisplayPhoneNumberModelFormattedPhoneNumber + ")";
            }
        }
        // batch finished
        if ((dirtyFlags & 0x7L) != 0) {

                // read IsTFVanitysearch ? model.displayPhoneNumber + " (" + model.formattedPhoneNumber + ")" : model.displayPhoneNumber
                modelIsFreeAndIsTFVanitysearchModelDisplayPhoneNumberModelFormattedPhoneNumberModelDisplayPhoneNumberModelFormattedPhoneNumberModelDisplayPhoneNumber = ((modelIsFreeAndIsTFVanitysearch) ? (modelDisplayPhoneNumberStringModelIsFreeAndIsTFVanitysearchModelDisplayPhoneNumberModelFormattedPhoneNumberModelDisplayPhoneNumberModelFormattedPhoneNumberModelDisplayPhoneNumberModelFormattedPhoneNumber) : (modelDisplayPhoneNumber));
        }
        // batch finished
        if ((dirtyFlags & 0x7L) != 0) {
            // api target 1

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, modelIsFreeAndIsTFVanitysearchModelDisplayPhoneNumberModelFormattedPhoneNumberModelDisplayPhoneNumberModelFormattedPhoneNumberModelDisplayPhoneNumber);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
