/*
 * Binds the blockednumbers layout: a ConstraintLayout root holding a deleteNotes RelativeLayout
 * with its TextView, a SwipeRefreshLayout and a RecyclerView. inflate creates the tree and always
 * passes it to bind. bind captures the four children by ID and reuses the root as layout, so each
 * binding holds five references to views inside one tree.
 */
package com.welvanex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvanex.android.R;

public final class BlockednumbersBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final RelativeLayout deleteNotes;

    @NonNull
    public final ConstraintLayout layout;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final SwipeRefreshLayout swipeRefreshLayout;

    @NonNull
    public final TextView txtDeleteNotes;

    private BlockednumbersBinding(@NonNull ConstraintLayout rootView,
            @NonNull RelativeLayout deleteNotes, @NonNull ConstraintLayout layout,
            @NonNull RecyclerView recyclerView, @NonNull SwipeRefreshLayout swipeRefreshLayout,
            @NonNull TextView txtDeleteNotes) {
        this.rootView = rootView;
        this.deleteNotes = deleteNotes;
        this.layout = layout;
        this.recyclerView = recyclerView;
        this.swipeRefreshLayout = swipeRefreshLayout;
        this.txtDeleteNotes = txtDeleteNotes;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static BlockednumbersBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static BlockednumbersBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent supplies layout params only; the root is added to it afterwards if
        // attachToParent is true, which then needs a non-null parent.
        View root = inflater.inflate(R.layout.blockednumbers, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static BlockednumbersBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // Lookups run in the order deleteNotes, recycler_view, swipe_refresh_layout,
            // txtDeleteNotes, and the first one that fails is the one reported. The field names
            // differ from some IDs: recyclerView is found by recycler_view and swipeRefreshLayout
            // by swipe_refresh_layout.
            id = R.id.deleteNotes;
            RelativeLayout deleteNotes = ViewBindings.findChildViewById(rootView, id);
            if (deleteNotes == null) {
                break missingId;
            }

            // layout is the root itself, taken by a cast rather than a search, so this step never
            // breaks out and does not change id; a root that is not a ConstraintLayout throws
            // ClassCastException here.
            ConstraintLayout layout = (ConstraintLayout) rootView;

            id = R.id.recycler_view;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.swipe_refresh_layout;
            SwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
            if (swipeRefreshLayout == null) {
                break missingId;
            }

            id = R.id.txtDeleteNotes;
            TextView txtDeleteNotes = ViewBindings.findChildViewById(rootView, id);
            if (txtDeleteNotes == null) {
                break missingId;
            }

            return new BlockednumbersBinding((ConstraintLayout) rootView, deleteNotes, layout,
                    recyclerView, swipeRefreshLayout, txtDeleteNotes);
        }
        // id still holds the last ID assigned before the break, which is the ID of the view that
        // could not be found.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
