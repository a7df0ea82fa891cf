/*
 * Binds the fragment_vm_to_email_dialog layout. Its LinearLayout root holds three
 * label-and-SwitchCompat rows in their own row layouts, an advanced-options text, an error message
 * and an included dialog toolbar. inflate builds the view tree and passes it to bind. bind looks
 * up every required child in a fixed order and wraps the toolbar in a DialogToolBarBinding. It
 * uses the root itself as the layout field. Only when all the lookups succeed does it build the
 * immutable binding. The first view it cannot find stops the process and is reported by its
 * resource name.
 */
package com.welvanex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvanex.android.R;

@SuppressWarnings("all")
public final class FragmentVmToEmailDialogBinding implements ViewBinding {
    /**
     * The same object as the public layout field. It is kept separately so that getRoot can return
     * it.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout HideContentToggleButtonLayout;

    @NonNull
    public final LinearLayout HideNumberToggleButtonLayout;

    @NonNull
    public final LinearLayout VMToEmailLayout;

    @NonNull
    public final LinearLayout VMToEmailToggleButtonLayout;

    /**
     * A nested binding rather than a view. Code reaches the toolbar's children through it, and the
     * toolbar view through its root.
     */
    @NonNull
    public final DialogToolBarBinding dialogToolBar;

    @NonNull
    public final TextView errorMessage;

    @NonNull
    public final TextView hideContentLabel;

    /**
     * The three SwitchCompat fields are only references. Their checked state and listeners are not
     * touched by this binding.
     */
    @NonNull
    public final SwitchCompat hideContentSwitch;

    @NonNull
    public final TextView hideNumberLabel;

    @NonNull
    public final SwitchCompat hideNumberSwitch;

    @NonNull
    public final LinearLayout layout;

    @NonNull
    public final TextView setAdvancedOptions;

    @NonNull
    public final TextView setVMToEmailLabel;

    @NonNull
    public final SwitchCompat setVMToEmailSwitch;

    /**
     * Private, so instances come only from bind, which has already checked every argument for
     * null.
     */
    private FragmentVmToEmailDialogBinding(@NonNull LinearLayout rootView,
            @NonNull LinearLayout HideContentToggleButtonLayout,
            @NonNull LinearLayout HideNumberToggleButtonLayout,
            @NonNull LinearLayout VMToEmailLayout, @NonNull LinearLayout VMToEmailToggleButtonLayout,
            @NonNull DialogToolBarBinding dialogToolBar, @NonNull TextView errorMessage,
            @NonNull TextView hideContentLabel, @NonNull SwitchCompat hideContentSwitch,
            @NonNull TextView hideNumberLabel, @NonNull SwitchCompat hideNumberSwitch,
            @NonNull LinearLayout layout, @NonNull TextView setAdvancedOptions,
            @NonNull TextView setVMToEmailLabel, @NonNull SwitchCompat setVMToEmailSwitch) {
        this.rootView = rootView;
        this.HideContentToggleButtonLayout = HideContentToggleButtonLayout;
        this.HideNumberToggleButtonLayout = HideNumberToggleButtonLayout;
        this.VMToEmailLayout = VMToEmailLayout;
        this.VMToEmailToggleButtonLayout = VMToEmailToggleButtonLayout;
        this.dialogToolBar = dialogToolBar;
        this.errorMessage = errorMessage;
        this.hideContentLabel = hideContentLabel;
        this.hideContentSwitch = hideContentSwitch;
        this.hideNumberLabel = hideNumberLabel;
        this.hideNumberSwitch = hideNumberSwitch;
        this.layout = layout;
        this.setAdvancedOptions = setAdvancedOptions;
        this.setVMToEmailLabel = setVMToEmailLabel;
        this.setVMToEmailSwitch = setVMToEmailSwitch;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentVmToEmailDialogBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentVmToEmailDialogBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToRoot false returns the layout's own root and not the parent,
        // which bind needs in order to cast it to LinearLayout.
        final View root = inflater.inflate(R.layout.fragment_vm_to_email_dialog, parent, false);
        // The parent must not be null when attachToParent is true, or addView throws.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentVmToEmailDialogBinding bind(@NonNull View rootView) {
        int id;
        // Every lookup assigns id first, so breaking out of this block leaves id pointing at the
        // view that failed.
        missingId: {
            id = R.id.HideContentToggleButtonLayout;
            LinearLayout HideContentToggleButtonLayout = ViewBindings.findChildViewById(rootView, id);
            if (HideContentToggleButtonLayout == null) {
                break missingId;
            }

            id = R.id.HideNumberToggleButtonLayout;
            LinearLayout HideNumberToggleButtonLayout = ViewBindings.findChildViewById(rootView, id);
            if (HideNumberToggleButtonLayout == null) {
                break missingId;
            }

            id = R.id.VMToEmailLayout;
            LinearLayout VMToEmailLayout = ViewBindings.findChildViewById(rootView, id);
            if (VMToEmailLayout == null) {
                break missingId;
            }

            id = R.id.VMToEmailToggleButtonLayout;
            LinearLayout VMToEmailToggleButtonLayout = ViewBindings.findChildViewById(rootView, id);
            if (VMToEmailToggleButtonLayout == null) {
                break missingId;
            }

            id = R.id.dialogToolBar;
            // The include's root is looked up by the id of the include tag and then passed to the
            // nested binding's own bind.
            View dialogToolBar = ViewBindings.findChildViewById(rootView, id);
            if (dialogToolBar == null) {
                break missingId;
            }
            // Checks the toolbar's children right away. A missing child there throws from
            // DialogToolBarBinding.bind, and the later lookups here never run.
            DialogToolBarBinding binding_dialogToolBar = DialogToolBarBinding.bind(dialogToolBar);

            id = R.id.errorMessage;
            TextView errorMessage = ViewBindings.findChildViewById(rootView, id);
            if (errorMessage == null) {
                break missingId;
            }

            id = R.id.hideContentLabel;
            TextView hideContentLabel = ViewBindings.findChildViewById(rootView, id);
            if (hideContentLabel == null) {
                break missingId;
            }

            id = R.id.hideContentSwitch;
            SwitchCompat hideContentSwitch = ViewBindings.findChildViewById(rootView, id);
            if (hideContentSwitch == null) {
                break missingId;
            }

            id = R.id.hideNumberLabel;
            TextView hideNumberLabel = ViewBindings.findChildViewById(rootView, id);
            if (hideNumberLabel == null) {
                break missingId;
            }

            id = R.id.hideNumberSwitch;
            SwitchCompat hideNumberSwitch = ViewBindings.findChildViewById(rootView, id);
            if (hideNumberSwitch == null) {
                break missingId;
            }

            // The root doubles as layout, so this step cannot fail. It does cast, though, and a
            // root that is not a LinearLayout throws ClassCastException.
            LinearLayout layout = (LinearLayout) rootView;

            id = R.id.setAdvancedOptions;
            TextView setAdvancedOptions = ViewBindings.findChildViewById(rootView, id);
            if (setAdvancedOptions == null) {
                break missingId;
            }

            id = R.id.setVMToEmailLabel;
            TextView setVMToEmailLabel = ViewBindings.findChildViewById(rootView, id);
            if (setVMToEmailLabel == null) {
                break missingId;
            }

            id = R.id.setVMToEmailSwitch;
            SwitchCompat setVMToEmailSwitch = ViewBindings.findChildViewById(rootView, id);
            if (setVMToEmailSwitch == null) {
                break missingId;
            }

            // The argument order has to match the private constructor's parameters. Because
            // several of them share a type, swapping two of the same type would still compile.
            return new FragmentVmToEmailDialogBinding((LinearLayout) rootView, HideContentToggleButtonLayout, HideNumberToggleButtonLayout, VMToEmailLayout, VMToEmailToggleButtonLayout, binding_dialogToolBar, errorMessage, hideContentLabel, hideContentSwitch, hideNumberLabel, hideNumberSwitch, layout, setAdvancedOptions, setVMToEmailLabel, setVMToEmailSwitch);
        }
        // Example: if only setVMToEmailSwitch is missing, every earlier lookup succeeds, id holds
        // R.id.setVMToEmailSwitch, and the exception message ends with that resource's full name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
