/*
 * Wraps the add_biz_contact_options layout: a FrameLayout root containing an options LinearLayout
 * and three buttons, for adding a contact, adding a group and cancelling. inflate builds the tree
 * and always hands it to bind. bind finds each child by ID in a fixed order and either returns a
 * binding that holds all four views or throws, so a binding object never has an unset field.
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

public final class AddBizContactOptionsBinding implements ViewBinding {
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

    private AddBizContactOptionsBinding(@NonNull FrameLayout rootView,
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
    public static AddBizContactOptionsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AddBizContactOptionsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is given to the inflater only so it can resolve the root's layout params;
        // attaching is done separately, and only when attachToParent is true, which then needs a
        // non-null parent.
        View root = inflater.inflate(R.layout.add_biz_contact_options, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AddBizContactOptionsBinding bind(@NonNull View rootView) {
        int id;
        // Each step stores its ID in id before the search, so when a view is absent the break
        // leaves id naming exactly that view. With two views missing, only the first in this order
        // is reported; for example, btnAddGroup is reported before btnCancel.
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

            // This line runs only when all four lookups have succeeded; a root that is not a
            // FrameLayout makes the cast throw ClassCastException.
            return new AddBizContactOptionsBinding((FrameLayout) rootView, btnAddContact,
                    btnAddGroup, btnCancel, options);
        }
        // getResourceName turns the numeric ID into its readable resource name for the exception
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
