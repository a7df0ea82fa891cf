/*
 * Holds typed references to the views of the fragment_inpstn_call_dialog layout, whose
 * LinearLayout root also serves as the layout field. The views include three switches with their
 * labels, a phone-number row with country code, flag button, heading and error text, a nested
 * toolbar binding and several linear layouts. inflate produces the root and passes it to bind.
 * bind checks each id in a fixed order and builds the object only when all are present; otherwise
 * it throws, naming the first id it could not find.
 */
package com.welvanex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvanex.android.R;

public final class FragmentInpstnCallDialogBinding implements ViewBinding {
    /**
     * Same object as the layout field. getRoot returns it typed as LinearLayout, because bind
     * casts the incoming view to that type.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView amdLabel1;

    @NonNull
    public final LinearLayout amdLayout;

    @NonNull
    public final SwitchCompat amdSwitch;

    /**
     * Stores the binding that wraps the included toolbar, not the toolbar view itself.
     */
    @NonNull
    public final DialogToolBarBinding dialogToolBar;

    /**
     * Not found by id: bind assigns the root view here, so layout and getRoot() refer to one view.
     */
    @NonNull
    public final LinearLayout layout;

    @NonNull
    public final TextView pressKeyLabel;

    @NonNull
    public final LinearLayout pressKeyLayout;

    @NonNull
    public final SwitchCompat pressKeySwitch;

    @NonNull
    public final TextView pstnCountryCode;

    @NonNull
    public final ImageButton pstnCountryFlag;

    @NonNull
    public final TextView pstnErrorMessage;

    @NonNull
    public final TextView pstnLabel;

    @NonNull
    public final TextView pstnNumberHeading;

    @NonNull
    public final EditText pstnPhoneNumber;

    @NonNull
    public final LinearLayout pstnPhoneNumberLayout;

    @NonNull
    public final LinearLayout pstnSettingsLayout;

    @NonNull
    public final SwitchCompat pstnSwitch;

    @NonNull
    public final LinearLayout toggleButtonLayout;

    /**
     * Reached only from bind once every required view has been found. It stores the arguments
     * unchanged, so no public field is null.
     */
    private FragmentInpstnCallDialogBinding(@NonNull LinearLayout rootView,
            @NonNull TextView amdLabel1, @NonNull LinearLayout amdLayout,
            @NonNull SwitchCompat amdSwitch, @NonNull DialogToolBarBinding dialogToolBar,
            @NonNull LinearLayout layout, @NonNull TextView pressKeyLabel,
            @NonNull LinearLayout pressKeyLayout, @NonNull SwitchCompat pressKeySwitch,
            @NonNull TextView pstnCountryCode, @NonNull ImageButton pstnCountryFlag,
            @NonNull TextView pstnErrorMessage, @NonNull TextView pstnLabel,
            @NonNull TextView pstnNumberHeading, @NonNull EditText pstnPhoneNumber,
            @NonNull LinearLayout pstnPhoneNumberLayout,
            @NonNull LinearLayout pstnSettingsLayout, @NonNull SwitchCompat pstnSwitch,
            @NonNull LinearLayout toggleButtonLayout) {
        this.rootView = rootView;
        this.amdLabel1 = amdLabel1;
        this.amdLayout = amdLayout;
        this.amdSwitch = amdSwitch;
        this.dialogToolBar = dialogToolBar;
        this.layout = layout;
        this.pressKeyLabel = pressKeyLabel;
        this.pressKeyLayout = pressKeyLayout;
        this.pressKeySwitch = pressKeySwitch;
        this.pstnCountryCode = pstnCountryCode;
        this.pstnCountryFlag = pstnCountryFlag;
        this.pstnErrorMessage = pstnErrorMessage;
        this.pstnLabel = pstnLabel;
        this.pstnNumberHeading = pstnNumberHeading;
        this.pstnPhoneNumber = pstnPhoneNumber;
        this.pstnPhoneNumberLayout = pstnPhoneNumberLayout;
        this.pstnSettingsLayout = pstnSettingsLayout;
        this.pstnSwitch = pstnSwitch;
        this.toggleButtonLayout = toggleButtonLayout;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentInpstnCallDialogBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root's layout params are not fitted to any container, and the caller
        // has to add getRoot() to a view group itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentInpstnCallDialogBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false keeps the return value as the inflated root, which bind needs. The parent
        // only supplies layout params. attachToParent set to true with a null parent fails at
        // addView.
        View root = inflater.inflate(R.layout.fragment_inpstn_call_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentInpstnCallDialogBinding bind(@NonNull View rootView) {
        // Always names the lookup most recently attempted, which is the one reported if the block
        // is left by a break.
        int id;
        // Every failed lookup breaks to the throw after this block. The order of the checks
        // decides which id appears in the message when several views are missing.
        missingId: {
            id = R.id.amdLabel1;
            // findChildViewById walks the root's descendants and returns null if none has the id.
            TextView amdLabel1 = ViewBindings.findChildViewById(rootView, id);
            if (amdLabel1 == null) {
                break missingId;
            }

            id = R.id.amdLayout;
            LinearLayout amdLayout = ViewBindings.findChildViewById(rootView, id);
            if (amdLayout == null) {
                break missingId;
            }

            id = R.id.amdSwitch;
            SwitchCompat amdSwitch = ViewBindings.findChildViewById(rootView, id);
            if (amdSwitch == null) {
                break missingId;
            }

            id = R.id.dialogToolBar;
            View dialogToolBar = ViewBindings.findChildViewById(rootView, id);
            if (dialogToolBar == null) {
                break missingId;
            }
            // The raw toolbar view is handed to DialogToolBarBinding.bind, and the resulting
            // binding is what the constructor receives.
            DialogToolBarBinding binding_dialogToolBar = DialogToolBarBinding.bind(dialogToolBar);

            // findChildViewById looks only below the root, so the root itself is taken with a
            // cast. This step leaves id unchanged and can never lead to the missing-id error. A
            // root that is not a LinearLayout throws ClassCastException here.
            LinearLayout layout = (LinearLayout) rootView;

            id = R.id.pressKeyLabel;
            TextView pressKeyLabel = ViewBindings.findChildViewById(rootView, id);
            if (pressKeyLabel == null) {
                break missingId;
            }

            id = R.id.pressKeyLayout;
            LinearLayout pressKeyLayout = ViewBindings.findChildViewById(rootView, id);
            if (pressKeyLayout == null) {
                break missingId;
            }

            id = R.id.pressKeySwitch;
            SwitchCompat pressKeySwitch = ViewBindings.findChildViewById(rootView, id);
            if (pressKeySwitch == null) {
                break missingId;
            }

            id = R.id.pstnCountryCode;
            TextView pstnCountryCode = ViewBindings.findChildViewById(rootView, id);
            if (pstnCountryCode == null) {
                break missingId;
            }

            id = R.id.pstnCountryFlag;
            ImageButton pstnCountryFlag = ViewBindings.findChildViewById(rootView, id);
            if (pstnCountryFlag == null) {
                break missingId;
            }

            id = R.id.pstnErrorMessage;
            TextView pstnErrorMessage = ViewBindings.findChildViewById(rootView, id);
            if (pstnErrorMessage == null) {
                break missingId;
            }

            id = R.id.pstnLabel;
            TextView pstnLabel = ViewBindings.findChildViewById(rootView, id);
            if (pstnLabel == null) {
                break missingId;
            }

            id = R.id.pstnNumberHeading;
            TextView pstnNumberHeading = ViewBindings.findChildViewById(rootView, id);
            if (pstnNumberHeading == null) {
                break missingId;
            }

            id = R.id.pstnPhoneNumber;
            EditText pstnPhoneNumber = ViewBindings.findChildViewById(rootView, id);
            if (pstnPhoneNumber == null) {
                break missingId;
            }

            id = R.id.pstnPhoneNumberLayout;
            LinearLayout pstnPhoneNumberLayout = ViewBindings.findChildViewById(rootView, id);
            if (pstnPhoneNumberLayout == null) {
                break missingId;
            }

            id = R.id.pstnSettingsLayout;
            LinearLayout pstnSettingsLayout = ViewBindings.findChildViewById(rootView, id);
            if (pstnSettingsLayout == null) {
                break missingId;
            }

            id = R.id.pstnSwitch;
            SwitchCompat pstnSwitch = ViewBindings.findChildViewById(rootView, id);
            if (pstnSwitch == null) {
                break missingId;
            }

            id = R.id.toggleButtonLayout;
            LinearLayout toggleButtonLayout = ViewBindings.findChildViewById(rootView, id);
            if (toggleButtonLayout == null) {
                break missingId;
            }

            // The first argument and layout are the same root object, cast twice. The constructor
            // runs only after all the checks above have passed.
            return new FragmentInpstnCallDialogBinding((LinearLayout) rootView, amdLabel1,
                    amdLayout, amdSwitch, binding_dialogToolBar, layout, pressKeyLabel,
                    pressKeyLayout, pressKeySwitch, pstnCountryCode, pstnCountryFlag,
                    pstnErrorMessage, pstnLabel, pstnNumberHeading, pstnPhoneNumber,
                    pstnPhoneNumberLayout, pstnSettingsLayout, pstnSwitch, toggleButtonLayout);
        }
        // The message carries the full resource name, for example
        // "com.welvanex.android:id/pstnSwitch".
        String missingId = rootView.getResources().getResourceName(id);
        // A layout missing any checked view surfaces to callers as this NullPointerException.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
