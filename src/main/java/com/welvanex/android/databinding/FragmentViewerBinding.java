/*
 * Binds the fragment_viewer layout, a FrameLayout that holds a control ImageView, a
 * SubsamplingScaleImageView and a VideoViewer. inflate builds the view tree and hands it to bind.
 * bind finds each of the three children by id and builds the binding only if all of them are
 * present. Otherwise it throws, naming the id of the first view it could not find.
 */
package com.welvanex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.welvanex.android.R;
import com.welvanex.android.presentation.support.VideoViewer;

@SuppressWarnings("all")
public final class FragmentViewerBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final ImageView controlButton;

    @NonNull
    public final SubsamplingScaleImageView imageViewer;

    @NonNull
    public final VideoViewer videoViewer;

    private FragmentViewerBinding(@NonNull FrameLayout rootView, @NonNull ImageView controlButton,
            @NonNull SubsamplingScaleImageView imageViewer, @NonNull VideoViewer videoViewer) {
        this.rootView = rootView;
        this.controlButton = controlButton;
        this.imageViewer = imageViewer;
        this.videoViewer = videoViewer;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentViewerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentViewerBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates with attachToRoot false, so the parent only supplies layout params and the
        // layout's own root comes back. Inflating with true would return the parent instead.
        final View root = inflater.inflate(R.layout.fragment_viewer, parent, false);
        // The parent must be non-null when attachToParent is true, because it is dereferenced
        // here.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentViewerBinding bind(@NonNull View rootView) {
        int id;
        // Each lookup stores its id before searching, so after a break, id names exactly the view
        // that was missing.
        missingId: {
            id = R.id.controlButton;
            ImageView controlButton = ViewBindings.findChildViewById(rootView, id);
            if (controlButton == null) {
                break missingId;
            }

            id = R.id.imageViewer;
            SubsamplingScaleImageView imageViewer = ViewBindings.findChildViewById(rootView, id);
            if (imageViewer == null) {
                break missingId;
            }

            id = R.id.video_viewer;
            VideoViewer videoViewer = ViewBindings.findChildViewById(rootView, id);
            if (videoViewer == null) {
                break missingId;
            }

            // Casts the root to FrameLayout, so binding a view whose root is any other type throws
            // ClassCastException.
            return new FragmentViewerBinding((FrameLayout) rootView, controlButton, imageViewer, videoViewer);
        }
        // getResourceName gives the full package:type/entry name for the error message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
