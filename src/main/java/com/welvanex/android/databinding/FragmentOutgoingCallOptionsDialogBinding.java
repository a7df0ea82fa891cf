/*
 * Keeps direct references to the views of the fragment_outgoing_call_options_dialog layout, so
 * callers can reach them without repeated lookups. Callers get an instance from an inflate
 * overload, which inflates the layout and passes its root to bind, or they call bind on a view
 * that is already inflated. bind looks up each required child by ID in a fixed order and wraps the
 * included toolbar in its own DialogToolBarBinding. It then hands everything to the private
 * constructor, or throws as soon as one lookup comes back empty. The root must be a ScrollView
 * because bind casts it to that type.
 */
package com.welvanex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvanex.android.R;

public final class FragmentOutgoingCallOptionsDialogBinding implements ViewBinding {
    @NonNull
    private final ScrollView rootView;
    @NonNull
    public final TextView CurrentSettingsHeading;
    @NonNull
    public final LinearLayout CurrentSettingsLayout;
    @NonNull
    public final TextView CurrentSettingsValue;
    @NonNull
    public final CardView DataOptionCard;
    @NonNull
    public final TextView DataOptionDetail;
    @NonNull
    public final TextView DataOptionHeading;
    @NonNull
    public final LinearLayout DataOptionLayout;
    @NonNull
    public final TextView IncomingCallsText;
    @NonNull
    public final CardView PSTNOptionCard;
    @NonNull
    public final TextView PSTNOptionDetail;
    @NonNull
    public final TextView PSTNOptionHeading;
    @NonNull
    public final LinearLayout PSTNOptionLayout;
    @NonNull
    public final Button btnHowTo;
    /**
     * A nested binding rather than a raw view: bind builds it from the included layout's root, so
     * the toolbar's own children are resolved as well.
     */
    @NonNull
    public final DialogToolBarBinding dialogToolBar;
    @NonNull
    public final LinearLayout layout;

    /**
     * Private, so the only instances are the ones bind creates after every lookup has succeeded,
     * which is what makes the NonNull annotations on the fields hold.
     */
    private FragmentOutgoingCallOptionsDialogBinding(@NonNull ScrollView rootView,
            @NonNull TextView CurrentSettingsHeading, @NonNull LinearLayout CurrentSettingsLayout,
            @NonNull TextView CurrentSettingsValue, @NonNull CardView DataOptionCard,
            @NonNull TextView DataOptionDetail, @NonNull TextView DataOptionHeading,
            @NonNull LinearLayout DataOptionLayout, @NonNull TextView IncomingCallsText,
            @NonNull CardView PSTNOptionCard, @NonNull TextView PSTNOptionDetail,
            @NonNull TextView PSTNOptionHeading, @NonNull LinearLayout PSTNOptionLayout,
            @NonNull Button btnHowTo, @NonNull DialogToolBarBinding dialogToolBar,
            @NonNull LinearLayout layout) {
        this.rootView = rootView;
        this.CurrentSettingsHeading = CurrentSettingsHeading;
        this.CurrentSettingsLayout = CurrentSettingsLayout;
        this.CurrentSettingsValue = CurrentSettingsValue;
        this.DataOptionCard = DataOptionCard;
        this.DataOptionDetail = DataOptionDetail;
        this.DataOptionHeading = DataOptionHeading;
        this.DataOptionLayout = DataOptionLayout;
        this.IncomingCallsText = IncomingCallsText;
        this.PSTNOptionCard = PSTNOptionCard;
        this.PSTNOptionDetail = PSTNOptionDetail;
        this.PSTNOptionHeading = PSTNOptionHeading;
        this.PSTNOptionLayout = PSTNOptionLayout;
        this.btnHowTo = btnHowTo;
        this.dialogToolBar = dialogToolBar;
        this.layout = layout;
    }

    @Override
    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentOutgoingCallOptionsDialogBinding inflate(
            @NonNull LayoutInflater inflater) {
        // With no parent and attachToRoot false, the inflated view comes back detached and gets no
        // layout params from a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentOutgoingCallOptionsDialogBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Always inflates with attachToRoot false and attaches by hand below, so root_ is this
        // layout's own top view. Passing true to the inflater would return the parent instead, and
        // bind would then search and cast the wrong tree.
        View root_ = inflater.inflate(R.layout.fragment_outgoing_call_options_dialog, root, false);
        // When attachToRoot is true, root must not be null, or addView throws
        // NullPointerException.
        if (attachToRoot) {
            root.addView(root_);
        }
        return bind(root_);
    }

    @NonNull
    public static FragmentOutgoingCallOptionsDialogBinding bind(@NonNull View rootView) {
        // Declared outside the labeled block so that after a break it still holds the ID whose
        // lookup failed, which the error path then names.
        int id;
        // Each failed lookup breaks out of this block, and only reaching its end returns a
        // binding. Example: if btnHowTo is absent, id equals R.id.btnHowTo at the break, and the
        // exception message names that resource.
        missingId: {
            id = R.id.CurrentSettingsHeading;
            // findChildViewById searches rootView's descendants for the ID and returns null when
            // none matches; the null sends control to the error path.
            TextView CurrentSettingsHeading = ViewBindings.findChildViewById(rootView, id);
            if (CurrentSettingsHeading == null) {
                break missingId;
            }

            id = R.id.CurrentSettingsLayout;
            LinearLayout CurrentSettingsLayout = ViewBindings.findChildViewById(rootView, id);
            if (CurrentSettingsLayout == null) {
                break missingId;
            }

            id = R.id.CurrentSettingsValue;
            TextView CurrentSettingsValue = ViewBindings.findChildViewById(rootView, id);
            if (CurrentSettingsValue == null) {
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

            id = R.id.IncomingCallsText;
            TextView IncomingCallsText = ViewBindings.findChildViewById(rootView, id);
            if (IncomingCallsText == null) {
                break missingId;
            }

            id = R.id.PSTNOptionCard;
            CardView PSTNOptionCard = ViewBindings.findChildViewById(rootView, id);
            if (PSTNOptionCard == null) {
                break missingId;
            }

            id = R.id.PSTNOptionDetail;
            TextView PSTNOptionDetail = ViewBindings.findChildViewById(rootView, id);
            if (PSTNOptionDetail == null) {
                break missingId;
            }

            id = R.id.PSTNOptionHeading;
            TextView PSTNOptionHeading = ViewBindings.findChildViewById(rootView, id);
            if (PSTNOptionHeading == null) {
                break missingId;
            }

            id = R.id.PSTNOptionLayout;
            LinearLayout PSTNOptionLayout = ViewBindings.findChildViewById(rootView, id);
            if (PSTNOptionLayout == null) {
                break missingId;
            }

            id = R.id.btnHowTo;
            Button btnHowTo = ViewBindings.findChildViewById(rootView, id);
            if (btnHowTo == null) {
                break missingId;
            }

            id = R.id.dialogToolBar;
            View dialogToolBar = ViewBindings.findChildViewById(rootView, id);
            if (dialogToolBar == null) {
                break missingId;
            }
            // DialogToolBarBinding.bind runs its own lookups and can throw for a view missing
            // inside the toolbar before the check for layout below runs.
            DialogToolBarBinding binding_dialogToolBar = DialogToolBarBinding.bind(dialogToolBar);

            id = R.id.layout;
            LinearLayout layout = ViewBindings.findChildViewById(rootView, id);
            if (layout == null) {
                break missingId;
            }

            // Throws ClassCastException if the inflated root is not a ScrollView, even when every
            // child was found.
            return new FragmentOutgoingCallOptionsDialogBinding((ScrollView) rootView,
                    CurrentSettingsHeading, CurrentSettingsLayout, CurrentSettingsValue,
                    DataOptionCard, DataOptionDetail, DataOptionHeading, DataOptionLayout,
                    IncomingCallsText, PSTNOptionCard, PSTNOptionDetail, PSTNOptionHeading,
                    PSTNOptionLayout, btnHowTo, binding_dialogToolBar, layout);
        }
        // getResourceName turns the numeric ID into its full resource name for a readable message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
