/*
 * Holds typed references to the views of the fragment_incoming_call_options_dialog_old layout: a
 * ScrollView root, three option groups each made of a card, a heading, a detail text and a linear
 * layout, two further text views, a nested toolbar binding and an inner linear layout. Both
 * inflate overloads inflate the layout and pass its root to bind. bind looks up every view by id
 * and builds the instance through the private constructor only after all lookups succeed. If any
 * view is absent, bind stops at the first missing id and throws, so a returned binding never holds
 * a null field.
 */
package com.welvanex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvanex.android.R;

public final class FragmentIncomingCallOptionsDialogOldBinding implements ViewBinding {
    /**
     * The layout's top-level view, exposed through getRoot. bind casts the view it receives to
     * ScrollView, so the layout's root must be one.
     */
    @NonNull
    private final ScrollView rootView;

    @NonNull
    public final CardView AutoAttendantOptionCard;

    @NonNull
    public final TextView AutoAttendantOptionDetail;

    @NonNull
    public final TextView AutoAttendantOptionHeading;

    @NonNull
    public final LinearLayout AutoAttendantOptionLayout;

    @NonNull
    public final CardView CFOptionCard;

    @NonNull
    public final TextView CFOptionDetail;

    @NonNull
    public final TextView CFOptionHeading;

    @NonNull
    public final LinearLayout CFOptionLayout;

    @NonNull
    public final CardView DataOptionCard;

    @NonNull
    public final TextView DataOptionDetail;

    @NonNull
    public final TextView DataOptionHeading;

    @NonNull
    public final LinearLayout DataOptionLayout;

    @NonNull
    public final TextView IncomingCallOptionsNote;

    @NonNull
    public final TextView IncomingCallsText;

    /**
     * The included toolbar is kept as its own binding object rather than as a raw view, so its
     * inner views are reached through this field.
     */
    @NonNull
    public final DialogToolBarBinding dialogToolBar;

    @NonNull
    public final LinearLayout layout;

    /**
     * Called only from bind, after every lookup has returned a view. It just stores the arguments,
     * so each public field is set exactly once and stays final.
     */
    private FragmentIncomingCallOptionsDialogOldBinding(@NonNull ScrollView rootView,
            @NonNull CardView AutoAttendantOptionCard, @NonNull TextView AutoAttendantOptionDetail,
            @NonNull TextView AutoAttendantOptionHeading,
            @NonNull LinearLayout AutoAttendantOptionLayout, @NonNull CardView CFOptionCard,
            @NonNull TextView CFOptionDetail, @NonNull TextView CFOptionHeading,
            @NonNull LinearLayout CFOptionLayout, @NonNull CardView DataOptionCard,
            @NonNull TextView DataOptionDetail, @NonNull TextView DataOptionHeading,
            @NonNull LinearLayout DataOptionLayout, @NonNull TextView IncomingCallOptionsNote,
            @NonNull TextView IncomingCallsText, @NonNull DialogToolBarBinding dialogToolBar,
            @NonNull LinearLayout layout) {
        this.rootView = rootView;
        this.AutoAttendantOptionCard = AutoAttendantOptionCard;
        this.AutoAttendantOptionDetail = AutoAttendantOptionDetail;
        this.AutoAttendantOptionHeading = AutoAttendantOptionHeading;
        this.AutoAttendantOptionLayout = AutoAttendantOptionLayout;
        this.CFOptionCard = CFOptionCard;
        this.CFOptionDetail = CFOptionDetail;
        this.CFOptionHeading = CFOptionHeading;
        this.CFOptionLayout = CFOptionLayout;
        this.DataOptionCard = DataOptionCard;
        this.DataOptionDetail = DataOptionDetail;
        this.DataOptionHeading = DataOptionHeading;
        this.DataOptionLayout = DataOptionLayout;
        this.IncomingCallOptionsNote = IncomingCallOptionsNote;
        this.IncomingCallsText = IncomingCallsText;
        this.dialogToolBar = dialogToolBar;
        this.layout = layout;
    }

    @Override
    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentIncomingCallOptionsDialogOldBinding inflate(
            @NonNull LayoutInflater inflater) {
        // Inflates without a parent, so the root's layout params are not built for any container,
        // and the caller must attach getRoot() itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentIncomingCallOptionsDialogOldBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is kept false so LayoutInflater returns the inflated root rather than the
        // parent. The parent still shapes the root's layout params. When attachToParent is true,
        // parent must be non-null because addView is then called on it.
        View root = inflater.inflate(R.layout.fragment_incoming_call_options_dialog_old, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentIncomingCallOptionsDialogOldBinding bind(@NonNull View rootView) {
        // Holds the id of the lookup in progress, so after a break it names the view that was not
        // found.
        int id;
        // Each lookup either yields its view or breaks out of this labeled block to the throw
        // below. The return inside the block is reached only when every lookup succeeds, and the
        // checks run in the order written, so the earliest missing id is the one reported.
        missingId: {
            id = R.id.AutoAttendantOptionCard;
            // findChildViewById searches the root's descendants, not the root itself, and returns
            // null when no view carries the id.
            CardView AutoAttendantOptionCard = ViewBindings.findChildViewById(rootView, id);
            if (AutoAttendantOptionCard == null) {
                break missingId;
            }

            id = R.id.AutoAttendantOptionDetail;
            TextView AutoAttendantOptionDetail = ViewBindings.findChildViewById(rootView, id);
            if (AutoAttendantOptionDetail == null) {
                break missingId;
            }

            id = R.id.AutoAttendantOptionHeading;
            TextView AutoAttendantOptionHeading = ViewBindings.findChildViewById(rootView, id);
            if (AutoAttendantOptionHeading == null) {
                break missingId;
            }

            id = R.id.AutoAttendantOptionLayout;
            LinearLayout AutoAttendantOptionLayout = ViewBindings.findChildViewById(rootView, id);
            if (AutoAttendantOptionLayout == null) {
                break missingId;
            }

            id = R.id.CFOptionCard;
            CardView CFOptionCard = ViewBindings.findChildViewById(rootView, id);
            if (CFOptionCard == null) {
                break missingId;
            }

            id = R.id.CFOptionDetail;
            TextView CFOptionDetail = ViewBindings.findChildViewById(rootView, id);
            if (CFOptionDetail == null) {
                break missingId;
            }

            id = R.id.CFOptionHeading;
            TextView CFOptionHeading = ViewBindings.findChildViewById(rootView, id);
            if (CFOptionHeading == null) {
                break missingId;
            }

            id = R.id.CFOptionLayout;
            LinearLayout CFOptionLayout = ViewBindings.findChildViewById(rootView, id);
            if (CFOptionLayout == null) {
                break missingId;
            }

            id = R.id.DataOptionCard;
            CardView DataOptionCard = ViewBindings.findChildViewById(rootView, id);
            if (DataOptionCard == null) {
                break missingId;
            }

            id = R.id.DataOptionDetail;
            TextView DataOptionDetail = ViewBindings.findChildViewById(rootView, id);
            if (DataOptionDetail == null) {
                break missingId;
            }

            id = R.id.DataOptionHeading;
            TextView DataOptionHeading = ViewBindings.findChildViewById(rootView, id);
            if (DataOptionHeading == null) {
                break missingId;
            }

            id = R.id.DataOptionLayout;
            LinearLayout DataOptionLayout = ViewBindings.findChildViewById(rootView, id);
            if (DataOptionLayout == null) {
                break missingId;
            }

            id = R.id.IncomingCallOptionsNote;
            TextView IncomingCallOptionsNote = ViewBindings.findChildViewById(rootView, id);
            if (IncomingCallOptionsNote == null) {
                break missingId;
            }

            id = R.id.IncomingCallsText;
            TextView IncomingCallsText = ViewBindings.findChildViewById(rootView, id);
            if (IncomingCallsText == null) {
                break missingId;
            }

            id = R.id.dialogToolBar;
            // Looked up as a plain View because the field's type is the toolbar's binding, not a
            // widget class.
            View dialogToolBar = ViewBindings.findChildViewById(rootView, id);
            if (dialogToolBar == null) {
                break missingId;
            }
            // The found toolbar view is wrapped in DialogToolBarBinding before the last lookup
            // runs, and the field stores that binding instead of the view.
            DialogToolBarBinding binding_dialogToolBar = DialogToolBarBinding.bind(dialogToolBar);

            id = R.id.layout;
            LinearLayout layout = ViewBindings.findChildViewById(rootView, id);
            if (layout == null) {
                break missingId;
            }

            // The cast assumes the layout's root is a ScrollView. Any other root type throws
            // ClassCastException here instead of the missing-id error.
            return new FragmentIncomingCallOptionsDialogOldBinding((ScrollView) rootView,
                    AutoAttendantOptionCard, AutoAttendantOptionDetail, AutoAttendantOptionHeading,
                    AutoAttendantOptionLayout, CFOptionCard, CFOptionDetail, CFOptionHeading,
                    CFOptionLayout, DataOptionCard, DataOptionDetail, DataOptionHeading,
                    DataOptionLayout, IncomingCallOptionsNote, IncomingCallsText,
                    binding_dialogToolBar, layout);
        }
        // getResourceName gives the full name, so the message reads, for example, "Missing
        // required view with ID: com.welvanex.android:id/CFOptionCard".
        String missingId = rootView.getResources().getResourceName(id);
        // Callers see a NullPointerException for a layout that lacks any of the ids checked above.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
