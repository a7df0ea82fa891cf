/*
 * Renders a NumberCategory into a card row through AppUtils. The model's image string becomes a
 * flag resource for the image view, and its category becomes a display-name string resource for
 * the text view. Setting the model or invalidating records a bit in mDirtyFlags and requests a
 * rebind. executeBindings later snapshots and clears those bits and, when either bit is set, reads
 * the model and updates both views. The constructor maps the three views and calls invalidateAll,
 * so a new row is bound once even if no model is ever set.
 */
package com.welvanex.android.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.welvanex.android.common.NumberCategory;
import com.welvanex.android.util.AppUtils;
import com.welvanex.android.viewmodel.AuthViewModel;

public class RowNumberCategoryBindingImpl extends RowNumberCategoryBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds = null;
  // views
  @NonNull
  private final ImageView mboundView1;
  @NonNull
  private final TextView mboundView2;

  /**
   * Bit 0x1 marks a new model and 0x2 a full refresh; the constructor's invalidateAll replaces the
   * start value -1 with 0x2. Every read and write of this field shown here happens under
   * synchronized(this).
   */
  private long mDirtyFlags = -1L;

  public RowNumberCategoryBindingImpl(@NonNull DataBindingComponent bindingComponent,
      @NonNull View root) {
    // mapBindings fills a three-slot array from the layout; going by the casts below, slot 0 is
    // the card root, 1 the image and 2 the text.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }
  private RowNumberCategoryBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0
      , (CardView) bindings[0]
      );
    this.mboundView1 = (ImageView) bindings[1];
    this.mboundView1.setTag(null);
    this.mboundView2 = (TextView) bindings[2];
    this.mboundView2.setTag(null);
    this.numberCatetory.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Assigns instead of OR-ing, so a pending 0x1 bit is dropped, but 0x2 alone still passes
        // the 0x3 test in executeBindings.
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
    // Id 5 is the model variable; any other id returns false so the caller knows this layout has
    // no such variable.
    if (5 == variableId) {
      setModel((NumberCategory) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setModel(@Nullable NumberCategory Model) {
    this.mModel = Model;
    synchronized(this) {
      // OR-ing keeps a refresh bit that is already pending.
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(5);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // With zero observable local fields there is no field change to react to.
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      // Clearing under the lock means a setModel that arrives while views update sets a fresh bit
      // and triggers another pass rather than being lost.
      mDirtyFlags = 0;
    }
        NumberCategory model = mModel;
        int modelCountryFlag = 0;
        int modelNumberCatgoryDisplayName = 0;
        String modelImage = null;
        String modelCategory = null;

        // Right after construction dirtyFlags is 0x2, and 0x2 & 0x3 = 2, so the first pass binds.
        if ((dirtyFlags & 0x3L) != 0) {

                // With a null model both strings stay null, and null is what the two AppUtils
                // lookups receive.
                if (model != null) {
                    // read model.image
                    modelImage = model.getImage();
                    // read model.category
                    modelCategory = model.getCategory();
                }

                // read AppUtils.getCountryFlag(model.image)
                modelCountryFlag = AppUtils.getCountryFlag(modelImage);

                // read AppUtils.getNumberCatgoryDisplayName(model.category)
                modelNumberCatgoryDisplayName = AppUtils.getNumberCatgoryDisplayName(modelCategory);

            if ((dirtyFlags & 0x3L) != 0) {
            AuthViewModel.setImageViewResource(this.mboundView1, modelCountryFlag);
            // The int overload of setText treats the value as a string resource id, not as a
            // number to print.
            this.mboundView2.setText(modelNumberCatgoryDisplayName);
            }
        }
  }
}
