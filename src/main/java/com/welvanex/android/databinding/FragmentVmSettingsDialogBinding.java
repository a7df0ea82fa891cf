/*
 * Binds the fragment_vm_settings_dialog layout, which has a LinearLayout root with labels, a
 * button, a list, a message text and an included dialog toolbar. inflate builds the view tree and
 * hands it to bind. bind checks the required children one at a time and stops at the first one
 * that is missing. The included toolbar is found as a plain View and is then wrapped in its own
 * DialogToolBarBinding, which checks its own children. The layout field is not a lookup, because
 * it is the root view itself.
 */
package com.welvanex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvanex.android.R;

@SuppressWarnings("all")
public final class FragmentVmSettingsDialogBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView NoRinging;

    @NonNull
    public final LinearLayout NoRingingLayout;

    @NonNull
    public final TextView RingTimeTitle;

    @NonNull
    public final RelativeLayout VMSettingsLayout;

    @NonNull
    public final Button btnDND;

    /**
     * Holds the included toolbar's binding rather than its view. The toolbar view is reached
     * through that binding's root.
     */
    @NonNull
    public final DialogToolBarBinding dialogToolBar;

    @NonNull
    public final TextView errorMessage;

    @NonNull
    public final LinearLayout layout;

    @NonNull
    public final ListView listView;

    private FragmentVmSettingsDialogBinding(@NonNull LinearLayout rootView,
            @NonNull TextView NoRinging, @NonNull LinearLayout NoRingingLayout,
            @NonNull TextView RingTimeTitle, @NonNull RelativeLayout VMSettingsLayout,
            @NonNull Button btnDND, @NonNull DialogToolBarBinding dialogToolBar,
            @NonNull TextView errorMessage, @NonNull LinearLayout layout,
            @NonNull ListView listView) {
        this.rootView = rootView;
        this.NoRinging = NoRinging;
        this.NoRingingLayout = NoRingingLayout;
        this.RingTimeTitle = RingTimeTitle;
        this.VMSettingsLayout = VMSettingsLayout;
        this.btnDND = btnDND;
        this.dialogToolBar = dialogToolBar;
        this.errorMessage = errorMessage;
        this.layout = layout;
        this.listView = listView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentVmSettingsDialogBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentVmSettingsDialogBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates without attaching, so the layout's own root comes back, and then adds it to the
        // parent by hand. The parent must not be null when attachToParent is true.
        final View root = inflater.inflate(R.layout.fragment_vm_settings_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentVmSettingsDialogBinding bind(@NonNull View rootView) {
        // Holds the id currently being looked up, so that the error after the labeled block can
        // name the missing view.
        int id;
        missingId: {
            id = R.id.NoRinging;
            TextView NoRinging = ViewBindings.findChildViewById(rootView, id);
            if (NoRinging == null) {
                break missingId;
            }

            id = R.id.NoRingingLayout;
            LinearLayout NoRingingLayout = ViewBindings.findChildViewById(rootView, id);
            if (NoRingingLayout == null) {
                break missingId;
            }

            id = R.id.RingTimeTitle;
            TextView RingTimeTitle = ViewBindings.findChildViewById(rootView, id);
            if (RingTimeTitle == null) {
                break missingId;
            }

            id = R.id.VMSettingsLayout;
            RelativeLayout VMSettingsLayout = ViewBindings.findChildViewById(rootView, id);
            if (VMSettingsLayout == null) {
                break missingId;
            }

            id = R.id.btnDND;
            Button btnDND = ViewBindings.findChildViewById(rootView, id);
            if (btnDND == null) {
                break missingId;
            }

            id = R.id.dialogToolBar;
            // Found as a plain View because it is the root of an included layout. The typed access
            // comes from the nested binding built next.
            View dialogToolBar = ViewBindings.findChildViewById(rootView, id);
            if (dialogToolBar == null) {
                break missingId;
            }
            // A missing child inside the toolbar makes DialogToolBarBinding.bind throw its own
            // error, before the remaining views here are checked.
            DialogToolBarBinding binding_dialogToolBar = DialogToolBarBinding.bind(dialogToolBar);

            id = R.id.errorMessage;
            TextView errorMessage = ViewBindings.findChildViewById(rootView, id);
            if (errorMessage == null) {
                break missingId;
            }

            // The root is used as layout directly with no lookup, so this entry can never be the
            // reported missing view.
            LinearLayout layout = (LinearLayout) rootView;

            id = R.id.listView;
            ListView listView = ViewBindings.findChildViewById(rootView, id);
            if (listView == null) {
                break missingId;
            }

            // The root goes in twice, once as rootView for getRoot and once as the public layout
            // field, and both refer to the same object.
            return new FragmentVmSettingsDialogBinding((LinearLayout) rootView, NoRinging, NoRingingLayout, RingTimeTitle, VMSettingsLayout, btnDND, binding_dialogToolBar, errorMessage, layout, listView);
        }
        // Example: if btnDND is absent, the lookups for NoRinging through VMSettingsLayout
        // succeed, id is left at R.id.btnDND, and the message names that resource.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
