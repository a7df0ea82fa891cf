/*
 * Keeps typed references to the views of the fragment_pstn_call_dialog layout, whose top view is a
 * LinearLayout. The inflate overloads inflate the layout and pass its root to bind. bind first
 * resolves the included toolbar into a DialogToolBarBinding, then looks up each remaining child by
 * ID in a fixed order. It builds the binding only if every lookup succeeds, and otherwise throws
 * with the name of the first missing ID. The layout field is the root view itself, not a separate
 * child.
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

public final class FragmentPstnCallDialogBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final DialogToolBarBinding dialogToolBar;
    /**
     * Filled from the root view directly with no lookup, so it always refers to the top
     * LinearLayout of the dialog.
     */
    @NonNull
    public final LinearLayout layout;
    @NonNull
    public final TextView pstnCountryCode;
    @NonNull
    public final ImageButton pstnCountryFlag;
    @NonNull
    public final TextView pstnErrorMessage;
    @NonNull
    public final TextView pstnLabel;
    @NonNull
    public final TextView pstnNote;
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
     * Private, so the only instances are the ones bind creates after every required view has been
     * found.
     */
    private FragmentPstnCallDialogBinding(@NonNull LinearLayout rootView,
            @NonNull DialogToolBarBinding dialogToolBar, @NonNull LinearLayout layout,
            @NonNull TextView pstnCountryCode, @NonNull ImageButton pstnCountryFlag,
            @NonNull TextView pstnErrorMessage, @NonNull TextView pstnLabel,
            @NonNull TextView pstnNote, @NonNull TextView pstnNumberHeading,
            @NonNull EditText pstnPhoneNumber, @NonNull LinearLayout pstnPhoneNumberLayout,
            @NonNull LinearLayout pstnSettingsLayout, @NonNull SwitchCompat pstnSwitch,
            @NonNull LinearLayout toggleButtonLayout) {
        this.rootView = rootView;
        this.dialogToolBar = dialogToolBar;
        this.layout = layout;
        this.pstnCountryCode = pstnCountryCode;
        this.pstnCountryFlag = pstnCountryFlag;
        this.pstnErrorMessage = pstnErrorMessage;
        this.pstnLabel = pstnLabel;
        this.pstnNote = pstnNote;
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
    public static FragmentPstnCallDialogBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent and not attached, so the caller must add getRoot() to a container or hand it
        // to a dialog.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentPstnCallDialogBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // Inflates with attachToRoot false and adds the view by hand afterward, so root_ is this
        // layout's own LinearLayout. Letting the inflater attach would return the parent, and bind
        // would cast and search the wrong view.
        View root_ = inflater.inflate(R.layout.fragment_pstn_call_dialog, root, false);
        // When attachToRoot is true, root must not be null, or addView throws
        // NullPointerException.
        if (attachToRoot) {
            root.addView(root_);
        }
        return bind(root_);
    }

    @NonNull
    public static FragmentPstnCallDialogBinding bind(@NonNull View rootView) {
        // Holds the ID of the lookup in progress, so after a break the error path can name the
        // view that was missing.
        int id;
        // Every failed lookup breaks out here to the throw at the end; only a complete set of
        // views reaches the return.
        missingId: {
            id = R.id.dialogToolBar;
            View dialogToolBar = ViewBindings.findChildViewById(rootView, id);
            if (dialogToolBar == null) {
                break missingId;
            }
            // The toolbar binding resolves its own children and can throw for one of them before
            // any other view of this dialog is checked.
            DialogToolBarBinding binding_dialogToolBar = DialogToolBarBinding.bind(dialogToolBar);

            // The cast runs before the remaining lookups, so a root that is not a LinearLayout
            // fails here with ClassCastException rather than with the missing-view message.
            LinearLayout layout = (LinearLayout) rootView;

            id = R.id.pstnCountryCode;
            // findChildViewById searches the descendants of rootView and returns null when no view
            // has the ID; that null is what triggers the break.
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

            id = R.id.pstnNote;
            TextView pstnNote = ViewBindings.findChildViewById(rootView, id);
            if (pstnNote == null) {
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
            // pstnSwitch must be a SwitchCompat in the layout; a view of another class with this
            // ID would fail the assignment.
            SwitchCompat pstnSwitch = ViewBindings.findChildViewById(rootView, id);
            if (pstnSwitch == null) {
                break missingId;
            }

            id = R.id.toggleButtonLayout;
            LinearLayout toggleButtonLayout = ViewBindings.findChildViewById(rootView, id);
            if (toggleButtonLayout == null) {
                break missingId;
            }

            // rootView and layout are the same object here, so the binding exposes the root under
            // two names.
            return new FragmentPstnCallDialogBinding((LinearLayout) rootView, binding_dialogToolBar,
                    layout, pstnCountryCode, pstnCountryFlag, pstnErrorMessage, pstnLabel, pstnNote,
                    pstnNumberHeading, pstnPhoneNumber, pstnPhoneNumberLayout, pstnSettingsLayout,
                    pstnSwitch, toggleButtonLayout);
        }
        // getResourceName turns the numeric ID into its full resource name. Example: if pstnSwitch
        // were missing, id would still equal R.id.pstnSwitch and the message would end with that
        // ID's resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
