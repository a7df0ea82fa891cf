/*
 * Gives typed access to the views of the fragment_quick_reply layout, whose top view is a
 * RelativeLayout. The inflate overloads inflate the layout and hand its root to bind. bind looks
 * up each required child by ID in order and either builds the binding or throws with the name of
 * the first missing ID. Field names drop the underscores of IDs such as quickReply_sendBtn.
 */
package com.welvanex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvanex.android.R;

public final class FragmentQuickReplyBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;
    @NonNull
    public final ImageView quickReplyDivider;
    @NonNull
    public final RelativeLayout quickReplyHeader;
    @NonNull
    public final TextView quickReplyLastTextFromSender;
    @NonNull
    public final RelativeLayout quickReplyMain;
    @NonNull
    public final EditText quickReplyResponseEditText;
    @NonNull
    public final Button quickReplySendBtn;
    @NonNull
    public final TextView quickReplySenderName;

    /**
     * Private, so every instance comes from bind after all lookups have succeeded, which keeps
     * each NonNull field set.
     */
    private FragmentQuickReplyBinding(@NonNull RelativeLayout rootView,
            @NonNull ImageView quickReplyDivider, @NonNull RelativeLayout quickReplyHeader,
            @NonNull TextView quickReplyLastTextFromSender,
            @NonNull RelativeLayout quickReplyMain, @NonNull EditText quickReplyResponseEditText,
            @NonNull Button quickReplySendBtn, @NonNull TextView quickReplySenderName) {
        this.rootView = rootView;
        this.quickReplyDivider = quickReplyDivider;
        this.quickReplyHeader = quickReplyHeader;
        this.quickReplyLastTextFromSender = quickReplyLastTextFromSender;
        this.quickReplyMain = quickReplyMain;
        this.quickReplyResponseEditText = quickReplyResponseEditText;
        this.quickReplySendBtn = quickReplySendBtn;
        this.quickReplySenderName = quickReplySenderName;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentQuickReplyBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent and not attached; the caller decides where the returned root goes.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentQuickReplyBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // Inflated without attaching so that root_ is this layout's RelativeLayout; letting the
        // inflater attach would return the parent, and bind would inspect the wrong tree.
        View root_ = inflater.inflate(R.layout.fragment_quick_reply, root, false);
        // When attachToRoot is true, root must not be null, or addView throws
        // NullPointerException.
        if (attachToRoot) {
            root.addView(root_);
        }
        return bind(root_);
    }

    @NonNull
    public static FragmentQuickReplyBinding bind(@NonNull View rootView) {
        // Kept outside the labeled block so the ID of the failed lookup survives the break and can
        // be named in the exception.
        int id;
        missingId: {
            // The resource IDs contain underscores that the field names lack, so renaming an ID in
            // the layout means changing the R.id reference here as well.
            id = R.id.quickReply_divider;
            // findChildViewById returns null when no descendant has the ID, and that null breaks
            // out to the error path.
            ImageView quickReplyDivider = ViewBindings.findChildViewById(rootView, id);
            if (quickReplyDivider == null) {
                break missingId;
            }

            id = R.id.quickReply_header;
            RelativeLayout quickReplyHeader = ViewBindings.findChildViewById(rootView, id);
            if (quickReplyHeader == null) {
                break missingId;
            }

            id = R.id.quickReply_lastTextFromSender;
            TextView quickReplyLastTextFromSender = ViewBindings.findChildViewById(rootView, id);
            if (quickReplyLastTextFromSender == null) {
                break missingId;
            }

            id = R.id.quickReply_main;
            RelativeLayout quickReplyMain = ViewBindings.findChildViewById(rootView, id);
            if (quickReplyMain == null) {
                break missingId;
            }

            id = R.id.quickReply_response_edit_text;
            // The response field must be an EditText in the layout; a view of another class with
            // this ID would fail the assignment.
            EditText quickReplyResponseEditText = ViewBindings.findChildViewById(rootView, id);
            if (quickReplyResponseEditText == null) {
                break missingId;
            }

            id = R.id.quickReply_sendBtn;
            Button quickReplySendBtn = ViewBindings.findChildViewById(rootView, id);
            if (quickReplySendBtn == null) {
                break missingId;
            }

            id = R.id.quickReply_senderName;
            TextView quickReplySenderName = ViewBindings.findChildViewById(rootView, id);
            if (quickReplySenderName == null) {
                break missingId;
            }

            // The root is cast without a lookup, so a layout whose top view is not a
            // RelativeLayout fails here with ClassCastException even when all seven children were
            // found.
            return new FragmentQuickReplyBinding((RelativeLayout) rootView, quickReplyDivider,
                    quickReplyHeader, quickReplyLastTextFromSender, quickReplyMain,
                    quickReplyResponseEditText, quickReplySendBtn, quickReplySenderName);
        }
        // Turns the numeric ID into its resource name so the exception says which view was missing
        // instead of showing a bare number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
