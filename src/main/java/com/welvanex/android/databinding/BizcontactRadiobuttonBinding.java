/*
 * Binds bizcontact_radiobutton, a layout whose root is itself the RadioButton, so there are no
 * children to look up and bind can only fail on a null or wrongly typed root.
 */
package com.welvanex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.welvanex.android.R;

public final class BizcontactRadiobuttonBinding implements ViewBinding {
    @NonNull
    private final RadioButton rootView;

    @NonNull
    public final RadioButton btnBusinessContacts;

    private BizcontactRadiobuttonBinding(@NonNull RadioButton rootView,
            @NonNull RadioButton btnBusinessContacts) {
        this.rootView = rootView;
        this.btnBusinessContacts = btnBusinessContacts;
    }

    @Override
    @NonNull
    public RadioButton getRoot() {
        return rootView;
    }

    @NonNull
    public static BizcontactRadiobuttonBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static BizcontactRadiobuttonBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is used for layout params only; with attachToParent true it must be non-null,
        // because the root is added to it directly.
        View root = inflater.inflate(R.layout.bizcontact_radiobutton, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static BizcontactRadiobuttonBinding bind(@NonNull View rootView) {
        // With no ID lookup there is no resource name to report, so a null root is rejected with
        // an exception that names the parameter.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // btnBusinessContacts and getRoot() are the same view; a root of any other class makes
        // this cast throw ClassCastException.
        RadioButton btnBusinessContacts = (RadioButton) rootView;

        return new BizcontactRadiobuttonBinding((RadioButton) rootView, btnBusinessContacts);
    }
}
