/*
 * Binds the appupdate_layout view tree: a LinearLayout root with cancel and OK buttons and three
 * text views for the created, force-update and version-notes text. inflate creates the tree and
 * passes it to bind. bind checks the five children in a fixed order, treats the root as
 * updateLayout, and returns a binding only if every child was found.
 */
package com.welvanex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvanex.android.R;

public final class AppupdateLayoutBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageButton btnCancel;

    @NonNull
    public final Button btnOK;

    @NonNull
    public final TextView txtCreated;

    @NonNull
    public final TextView txtForceUpdate;

    @NonNull
    public final TextView txtVersionNotes;

    @NonNull
    public final LinearLayout updateLayout;

    private AppupdateLayoutBinding(@NonNull LinearLayout rootView, @NonNull ImageButton btnCancel,
            @NonNull Button btnOK, @NonNull TextView txtCreated, @NonNull TextView txtForceUpdate,
            @NonNull TextView txtVersionNotes, @NonNull LinearLayout updateLayout) {
        this.rootView = rootView;
        this.btnCancel = btnCancel;
        this.btnOK = btnOK;
        this.txtCreated = txtCreated;
        this.txtForceUpdate = txtForceUpdate;
        this.txtVersionNotes = txtVersionNotes;
        this.updateLayout = updateLayout;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AppupdateLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AppupdateLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed only for layout params; whether the root is attached is decided
        // separately by attachToParent, and attaching needs a non-null parent.
        View root = inflater.inflate(R.layout.appupdate_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AppupdateLayoutBinding bind(@NonNull View rootView) {
        int id;
        // Lookups run in the order btnCancel, btnOK, txtCreated, txtForceUpdate, txtVersionNotes,
        // and each one assigns id first. The thrown message therefore names the earliest missing
        // view; if both btnOK and txtVersionNotes are absent, btnOK is reported.
        missingId: {
            id = R.id.btnCancel;
            // btnCancel is an ImageButton while btnOK is a plain Button; findChildViewById casts
            // to the declared type, so changing a view's class in the layout means changing the
            // field type here too.
            ImageButton btnCancel = ViewBindings.findChildViewById(rootView, id);
            if (btnCancel == null) {
                break missingId;
            }

            id = R.id.btnOK;
            Button btnOK = ViewBindings.findChildViewById(rootView, id);
            if (btnOK == null) {
                break missingId;
            }

            id = R.id.txtCreated;
            TextView txtCreated = ViewBindings.findChildViewById(rootView, id);
            if (txtCreated == null) {
                break missingId;
            }

            id = R.id.txtForceUpdate;
            TextView txtForceUpdate = ViewBindings.findChildViewById(rootView, id);
            if (txtForceUpdate == null) {
                break missingId;
            }

            id = R.id.txtVersionNotes;
            TextView txtVersionNotes = ViewBindings.findChildViewById(rootView, id);
            if (txtVersionNotes == null) {
                break missingId;
            }

            // updateLayout is the root view itself rather than a child, so it needs no lookup and
            // cannot be missing; updateLayout and getRoot() return the same object.
            LinearLayout updateLayout = (LinearLayout) rootView;

            return new AppupdateLayoutBinding((LinearLayout) rootView, btnCancel, btnOK, txtCreated,
                    txtForceUpdate, txtVersionNotes, updateLayout);
        }
        // This is reached only through a break, with id still set to the lookup that failed.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
