/*
 * Wraps the add_contact_or_group_dialog layout, a FrameLayout root with an options LinearLayout
 * and add-contact, add-group and cancel buttons. The inflate overloads create the tree and
 * delegate to bind. bind resolves the four children in order and returns a binding only when every
 * one is found; otherwise it throws and names the first ID it could not find.
 */
package com.welvanex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvanex.android.R;

public final class AddContactOrGroupDialogBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final Button btnAddContact;

    @NonNull
    public final Button btnAddGroup;

    @NonNull
    public final Button btnCancel;

    @NonNull
    public final LinearLayout options;

    private AddContactOrGroupDialogBinding(@NonNull FrameLayout rootView,
            @NonNull Button btnAddContact, @NonNull Button btnAddGroup, @NonNull Button btnCancel,
            @NonNull LinearLayout options) {
        this.rootView = rootView;
        this.btnAddContact = btnAddContact;
        this.btnAddGroup = btnAddGroup;
        this.btnCancel = btnCancel;
        this.options = options;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AddContactOrGroupDialogBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AddContactOrGroupDialogBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater uses the parent, which may be null here, only to build the root's layout
        // params. The root is added to the parent afterwards, and only on request, so
        // attachToParent true must come with a non-null parent.
        View root = inflater.inflate(R.layout.add_contact_or_group_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AddContactOrGroupDialogBinding bind(@NonNull View rootView) {
        int id;
        // The order of these lookups decides which ID appears in the error: if btnAddContact and
        // options are both missing, only btnAddContact is named, because the first null breaks out
        // immediately.
        missingId: {
            id = R.id.btnAddContact;
            Button btnAddContact = ViewBindings.findChildViewById(rootView, id);
            if (btnAddContact == null) {
                break missingId;
            }

            id = R.id.btnAddGroup;
            Button btnAddGroup = ViewBindings.findChildViewById(rootView, id);
            if (btnAddGroup == null) {
                break missingId;
            }

            id = R.id.btnCancel;
            Button btnCancel = ViewBindings.findChildViewById(rootView, id);
            if (btnCancel == null) {
                break missingId;
            }

            id = R.id.options;
            LinearLayout options = ViewBindings.findChildViewById(rootView, id);
            if (options == null) {
                break missingId;
            }

            // The FrameLayout cast is the last check; it throws ClassCastException if the layout's
            // root element is of another type.
            return new AddContactOrGroupDialogBinding((FrameLayout) rootView, btnAddContact,
                    btnAddGroup, btnCancel, options);
        }
        // id still holds the value assigned just before the failed lookup, so the resource name
        // matches the view that was missing.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
