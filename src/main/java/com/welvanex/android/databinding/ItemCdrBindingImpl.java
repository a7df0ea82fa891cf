/*
 * Fills an item_cdr row from a CDR. setModel and invalidateAll set bits in mDirtyFlags and request
 * a rebind, and executeBindings later reads those bits, pulls the record's fields and writes them
 * into the views. Text fields are copied as they are. The direction and type strings decide which
 * drawable each image shows, and the type also decides which string becomes the type image's
 * content description. Every read and write of mDirtyFlags happens under the binding's own lock,
 * so a change made while bindings are being applied is kept for the next pass.
 */
package com.welvanex.android.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.ViewDataBinding;

import com.welvanex.android.R;

public class ItemCdrBindingImpl extends ItemCdrBinding {

    /**
     * Both stay null because this layout has no included layouts and no extra id-to-slot mappings,
     * so mapBindings locates the views by their binding tags alone.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ItemCdrBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Asks mapBindings for seven slots, one for the root and one for each of the six bound
        // views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    /**
     * Slot order does not follow the parameter order of the base constructor. For example, slot 1
     * is the type image and slot 6 is the credit text, so any change to the layout must keep these
     * indices in step.
     */
    private ItemCdrBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[4]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[1]
            );
        // Clears the tags that marked the views for mapping, now that the views are held in
        // fields.
        this.cdrCredit.setTag(null);
        this.cdrNumber.setTag(null);
        this.cdrUnit.setTag(null);
        this.cdrdate.setTag(null);
        this.ivDirection.setTag(null);
        this.ivType.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Records this binding on the root view so it can be found from that view later.
        setRootTag(root);
        // Forces a first pass before any model is set, so a new row starts with null text, the
        // outgoing icon, the message icon and the Text description.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the flags rather than ORing into them: 0x2 alone already falls inside
                // the 0x3 mask that executeBindings tests, so this single bit refreshes every
                // view.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Reports true from construction on, because mDirtyFlags starts with every bit set,
            // and again after any setter until executeBindings clears the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Accepts only id 5, the same id that setModel reports through notifyPropertyChanged. Any
        // other id returns false, telling the caller the variable does not belong to this layout.
        // A value of another type fails the cast with ClassCastException.
        if (5 == variableId) {
            setModel((com.welvanex.android.common.CDR) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setModel(@Nullable com.welvanex.android.common.CDR Model) {
        // The field is written before the dirty bit is set under the lock, so a pass that takes
        // bit 0x1 also sees the new record.
        this.mModel = Model;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, because the local field count is 0, so a field change
        // never triggers a rebind here.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Takes a snapshot of the flags and clears them under the lock. A setter that runs
            // after this point sets fresh bits and schedules another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String modelDirection = null;
        java.lang.String modelDuration = null;
        java.lang.String modelType = null;
        boolean modelDirectionInTypeCall = false;
        android.graphics.drawable.Drawable androidxAppCompatContentResResourcesGetDrawableIvDirectionContextModelDirectionInTypeCallDrawableCallReceivedBlack24ModelDirectionInTypeCallDrawableCallMadeBlack24 = null;
        boolean modelDirectionInTypeCall_1 = false;
        java.lang.String ivTypeResourcesGetStringIvTypeContextModelDirectionInTypeCallStringCallStringText = null;
        android.graphics.drawable.Drawable androidxAppCompatContentResResourcesGetDrawableIvTypeContextModelDirectionInTypeCallDrawableCallBlack24DrawableMessageBlack24 = null;
        java.lang.String modelCredits = null;
        com.welvanex.android.common.CDR model = mModel;
        java.lang.String modelNumber = null;
        java.lang.String modelDate = null;

        // Either bit 0x1 (a new model) or bit 0x2 (a full refresh) recomputes every value; with a
        // null model all six strings stay null.
        if ((dirtyFlags & 0x3L) != 0) {



                if (model != null) {
                    // read model.direction
                    modelDirection = model.getDirection();
                    // read model.duration
                    modelDuration = model.getDuration();
                    // read model.type
                    modelType = model.getType();
                    // read model.credits
                    modelCredits = model.getCredits();
                    // read model.number
                    modelNumber = model.getNumber();
                    // read model.date
                    modelDate = model.getDate();
                }


                // read model.direction.equals("in")
                modelDirectionInTypeCall = false;
                // The comparison is exact and case-sensitive. Direction "in" selects the
                // received-call icon, while "IN", any other text or null selects the outgoing
                // icon. The drawable is then loaded through AppCompatResources with the image's
                // own context.
                if (modelDirection != null) {
                    // read model.direction.equals("in")
                    modelDirectionInTypeCall = modelDirection.equals("in");
                }
            if((dirtyFlags & 0x3L) != 0) {
                if(modelDirectionInTypeCall) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }
            }


                // read model.direction.equals("in") ? @drawable/call_received_black_24 : @drawable/call_made_black_24
                androidxAppCompatContentResResourcesGetDrawableIvDirectionContextModelDirectionInTypeCallDrawableCallReceivedBlack24ModelDirectionInTypeCallDrawableCallMadeBlack24 = AppCompatResources.getDrawable(ivDirection.getContext(), modelDirectionInTypeCall ? R.drawable.call_received_black_24 : R.drawable.call_made_black_24);


                // read model.type.equals("call")
                modelDirectionInTypeCall_1 = false;
                // Type "call" selects the call icon and R.string.call as the description; anything
                // else, null included, selects the message icon and R.string.Text.
                if (modelType != null) {
                    // read model.type.equals("call")
                    modelDirectionInTypeCall_1 = modelType.equals("call");
                }
            if((dirtyFlags & 0x3L) != 0) {
                if(modelDirectionInTypeCall_1) {
                        dirtyFlags |= 0x8L;
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x4L;
                        dirtyFlags |= 0x10L;
                }
            }
                // read model.type.equals("call") ? @drawable/call_black_24 : @drawable/message_black_24
                androidxAppCompatContentResResourcesGetDrawableIvTypeContextModelDirectionInTypeCallDrawableCallBlack24DrawableMessageBlack24 = AppCompatResources.getDrawable(ivType.getContext(), modelDirectionInTypeCall_1?R.drawable.call_black_24:R.drawable.message_black_24);


                // read model.type.equals("call") ? @string/call : @string/Text
                ivTypeResourcesGetStringIvTypeContextModelDirectionInTypeCallStringCallStringText = ivType.getResources().getString(modelDirectionInTypeCall_1 ? R.string.call : R.string.Text);
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {
            // api target 1

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.cdrCredit, modelCredits);
            // Each text view receives its model string exactly as read, so a null field clears the
            // text.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.cdrNumber, modelNumber);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.cdrUnit, modelDuration);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.cdrdate, modelDate);
            // Both drawables are resolved anew on every pass that reaches this block, even when
            // only the text fields changed.
            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.ivDirection, androidxAppCompatContentResResourcesGetDrawableIvDirectionContextModelDirectionInTypeCallDrawableCallReceivedBlack24ModelDirectionInTypeCallDrawableCallMadeBlack24);
            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.ivType, androidxAppCompatContentResResourcesGetDrawableIvTypeContextModelDirectionInTypeCallDrawableCallBlack24DrawableMessageBlack24);
            // The content description is set only when the build SDK is 4 or higher.
            if(getBuildSdkInt() >= 4) {
                this.ivType.setContentDescription(ivTypeResourcesGetStringIvTypeContextModelDirectionInTypeCallStringCallStringText);
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
