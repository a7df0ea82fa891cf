/*
 * Implements the forgot-password binding: it locates the layout's views, keeps a bit set of
 * pending changes, and in executeBindings turns the auth view model's viewState into visibility
 * for the reset button, message, progress bar and done text. Setters, LiveData callbacks and
 * invalidateAll only set bits in mDirtyFlags and request a rebind. executeBindings later reads and
 * clears those bits and updates only the views whose inputs changed. The two included layouts,
 * country picker and error text, are child bindings that receive the lifecycle owner, the view
 * models and a binding pass from this one.
 */
package com.welvanex.android.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;

import com.welvanex.android.R;
import com.welvanex.android.viewmodel.StateViewModel;

public class FragmentForgotPasswordBindingImpl extends FragmentForgotPasswordBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    // Eleven slots for the layout's views; indices 6 and 7 are the two included layouts, which sit
    // inside the view at index 1.
    sIncludes = new ViewDataBinding.IncludedLayouts(11);
    sIncludes.setIncludes(1, 
            new String[] {"layout_country_picker", "layout_error_text"},
            new int[] {6, 7},
            new int[] {R.layout.layout_country_picker,
                R.layout.layout_error_text});
    // Maps three view ids to slots 8 to 10 so mapBindings can find them by id.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.toolbar, 8);
    sViewsWithIds.put(R.id.etUsernameParent, 9);
    sViewsWithIds.put(R.id.etUsername, 10);
  }

  // views
  @NonNull
  private final LinearLayout boundLayout;

  @NonNull
  private final ProgressBar progressBar;

  @NonNull
  private final LayoutErrorTextBinding errorTextBinding;

  @NonNull
  private final TextView messageText;

  /**
   * Bits: 0x1 country picker changed, 0x2 viewState LiveData changed, 0x4 country view model set,
   * 0x8 auth view model set, 0x10 full invalidation. Starting at -1 marks everything pending;
   * every access is guarded by this.
   */
  private long mDirtyFlags = -1L;

  public FragmentForgotPasswordBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
  }

  private FragmentForgotPasswordBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Two observed local fields: slot 0 is the country picker binding and slot 1 the viewState
    // LiveData, matching the cases in onFieldChange.
    super(bindingComponent, root, 2
        , (android.widget.Button) bindings[3]
        , (com.welvanex.android.databinding.LayoutCountryPickerBinding) bindings[6]
        , (com.google.android.material.textfield.TextInputEditText) bindings[10]
        , (com.google.android.material.textfield.TextInputLayout) bindings[9]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
        , (com.google.android.material.appbar.MaterialToolbar) bindings[8]
        , (android.widget.TextView) bindings[5]
        );
    this.btnReset.setTag(null);
    setContainedBinding(this.countryPicker);
    this.layout.setTag(null);
    this.boundLayout = (android.widget.LinearLayout) bindings[1];
    this.boundLayout.setTag(null);
    this.errorTextBinding = (com.welvanex.android.databinding.LayoutErrorTextBinding) bindings[7];
    setContainedBinding(this.errorTextBinding);
    this.messageText = (android.widget.TextView) bindings[2];
    this.messageText.setTag(null);
    this.progressBar = (android.widget.ProgressBar) bindings[4];
    this.progressBar.setTag(null);
    this.tvResetDone.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Sets only 0x10, which every mask in executeBindings includes, so all three groups of
        // updates run; the child bindings are invalidated separately.
        mDirtyFlags = 0x10L;
    }
    countryPicker.invalidateAll();
    errorTextBinding.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        // Work is pending if this binding or either child is dirty; the lock covers only the read
        // of this binding's own flags.
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    if (countryPicker.hasPendingBindings()) {
        return true;
    }
    if (errorTextBinding.hasPendingBindings()) {
        return true;
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // Maps variable ids to setters. Any other id returns false, so the caller knows this layout
    // has no such variable. A value of the wrong type fails the cast with ClassCastException.
    if (2 == variableId) {
      setCountryViewModel((com.welvanex.android.viewmodel.CountryViewModel) variable);
    }
    else if (1 == variableId) {
      setAuthViewModel((com.welvanex.android.viewmodel.AuthViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setCountryViewModel(@Nullable com.welvanex.android.viewmodel.CountryViewModel CountryViewModel) {
    this.mCountryViewModel = CountryViewModel;
    synchronized(this) {
      // Bit 0x4 makes the next pass hand the model to the country picker.
      mDirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(2);
    super.requestRebind();
  }

  @Override
  public void setAuthViewModel(@Nullable com.welvanex.android.viewmodel.AuthViewModel AuthViewModel) {
    this.mAuthViewModel = AuthViewModel;
    synchronized(this) {
      // Bit 0x8 makes the next pass reread viewState and pass the model to the error text binding.
      mDirtyFlags |= 0x8L;
    }
    notifyPropertyChanged(1);
    super.requestRebind();
  }


  @Override
  public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
    super.setLifecycleOwner(lifecycleOwner);
    // Children need the same owner so their own LiveData observations follow this screen's
    // lifecycle.
    this.countryPicker.setLifecycleOwner(lifecycleOwner);
    this.errorTextBinding.setLifecycleOwner(lifecycleOwner);
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Called when an observed field fires; returning true asks for a rebind. Each handler counts
    // only property id 0, setting bit 0x1 or 0x2 respectively.
    switch (localFieldId) {
      case 0 :
        return onChangeCountryPicker((com.welvanex.android.databinding.LayoutCountryPickerBinding) object, fieldId);
      case 1 :
        return onChangeAuthViewModelViewState((androidx.lifecycle.MutableLiveData<com.welvanex.android.viewmodel.StateViewModel.State>) object, fieldId);
    }
    return false;
  }
  private boolean onChangeCountryPicker(LayoutCountryPickerBinding CountryPicker, int fieldId) {
    switch (fieldId) {
      case 0: {
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        return true;
      }
    }
    return false;
  }
  private boolean onChangeAuthViewModelViewState(MutableLiveData<StateViewModel.State> AuthViewModelViewState, int fieldId) {
    switch (fieldId) {
      case 0: {
        synchronized(this) {
            mDirtyFlags |= 0x2L;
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
      // Snapshot and clear under the lock, so changes arriving during this pass set fresh bits and
      // get a later pass instead of being lost.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    com.welvanex.android.viewmodel.CountryViewModel countryViewModel = mCountryViewModel;
    com.welvanex.android.viewmodel.AuthViewModel authViewModel = mAuthViewModel;
    androidx.lifecycle.MutableLiveData<com.welvanex.android.viewmodel.StateViewModel.State> authViewModelViewState = null;
    StateViewModel.State authViewModelViewStateGetValue = null;
    boolean stateLoaded = false;
    boolean stateLoading = false;
    boolean stateLoadedOrLoading = false;
    int resetDoneVisibility = 0;
    int progressVisibility = 0;
    int formVisibility = 0;

    // 0x1a covers 0x2, 0x8 and 0x10: the state changed, the auth model was replaced, or everything
    // was invalidated.
    if ((dirtyFlags & 0x1aL) != 0) {

        if (authViewModel != null) {
          // read authViewModel.viewState
          authViewModelViewState = authViewModel.getViewState();
        }
        // Observes the current viewState so its changes arrive as local field 1; with a null auth
        // model this passes null and drops the earlier observation.
        updateLiveDataRegistration(1, authViewModelViewState);

        if (authViewModelViewState != null) {
          // read authViewModel.viewState.getValue()
          authViewModelViewStateGetValue = authViewModelViewState.getValue();
        }

        // read authViewModel.viewState.getValue() == State.LOADED
        stateLoaded = authViewModelViewStateGetValue == StateViewModel.State.LOADED;
        // read authViewModel.viewState.getValue() == State.LOADING
        stateLoading = authViewModelViewStateGetValue == StateViewModel.State.LOADING;

        if ((dirtyFlags & 0x1aL) != 0) {
          if(stateLoaded) {
                  dirtyFlags |= 0x400L;
          }
          else {
                  dirtyFlags |= 0x200L;
          }
        }
        if ((dirtyFlags & 0x1aL) != 0) {
          if(stateLoading) {
                  dirtyFlags |= 0x40L;
                  dirtyFlags |= 0x100L;
          }
          else {
                  dirtyFlags |= 0x20L;
                  dirtyFlags |= 0x80L;
          }
        }

        // read authViewModel.viewState.getValue() == State.LOADED ? View.VISIBLE : View.GONE
        resetDoneVisibility = stateLoaded ? View.VISIBLE : View.GONE;
        // read authViewModel.viewState.getValue() == State.LOADING ? View.VISIBLE : View.GONE
        progressVisibility = stateLoading ? View.VISIBLE : View.GONE;

        // read (State.LOADING || State.LOADED)
        stateLoadedOrLoading = stateLoading ? true : stateLoaded;
        if ((dirtyFlags & 0x1aL) != 0) {
          if(stateLoadedOrLoading) {
                  dirtyFlags |= 0x1000L;
          }
          else {
                  dirtyFlags |= 0x800L;
          }
        }
        // read (State.LOADING || State.LOADED) ? View.GONE : View.VISIBLE
        formVisibility = stateLoadedOrLoading ? View.GONE : View.VISIBLE;
    }

    // Example: LOADING shows the progress bar and hides the done text, button and message. LOADED
    // shows only the done text. A null or any other state shows the button and message and hides
    // the other two.
    if ((dirtyFlags & 0x1aL) != 0) {
      this.btnReset.setVisibility(formVisibility);
      this.messageText.setVisibility(formVisibility);
      this.progressBar.setVisibility(progressVisibility);
      this.tvResetDone.setVisibility(resetDoneVisibility);
    }
    // 0x14 covers 0x4 and 0x10; a null model is passed through unchanged.
    if ((dirtyFlags & 0x14L) != 0) {
      this.countryPicker.setViewmodel(countryViewModel);
    }
    // 0x18 covers 0x8 and 0x10, so a viewState change alone does not resend the auth model.
    if ((dirtyFlags & 0x18L) != 0) {
      this.errorTextBinding.setAuthViewModel(authViewModel);
    }
    // Children run their own pending bindings after this binding has handed them any new
    // variables.
    executeBindingsOn(countryPicker);
    executeBindingsOn(errorTextBinding);
  }
}
