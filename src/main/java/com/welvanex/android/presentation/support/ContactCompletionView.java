package com.welvanex.android.presentation.support;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tokenautocomplete.TokenCompleteTextView;
import com.welvanex.android.R;
import com.welvanex.android.constant.ContactType;
import com.welvanex.android.model.message.ConversationPeer;
import com.welvanex.android.util.ConvertUtils;

/**
 * Recipient field of the compose screen: each chosen or typed recipient becomes a token drawn
 * from R.layout.contact_token.
 */
public class ContactCompletionView extends TokenCompleteTextView<ConversationPeer> {

    public ContactCompletionView(Context context) {
        super(context);
    }

    public ContactCompletionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ContactCompletionView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The token shows the peer's name, or its number when it has no name.
     */
    @Override
    protected View getViewForObject(ConversationPeer peer) {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View view = inflater.inflate(R.layout.contact_token, (ViewGroup) getParent(), false);
        TextView name = view.findViewById(R.id.name);
        name.setText(TextUtils.isEmpty(peer.getPeerName()) ? peer.getPeerNumber() : peer.getPeerName());
        return view;
    }

    /**
     * Text that matches no suggestion is taken as a phone number, formatted like the numbers from
     * the contact lists. Text with no digits gives no token and is cleared.
     */
    @Override
    protected ConversationPeer defaultObject(String completionText) {
        String cleaned = ConvertUtils.cleanNumber(completionText == null ? "" : completionText.trim());
        if (TextUtils.isEmpty(cleaned.replace("+", ""))) {
            return null;
        }
        String number = ConvertUtils.formatNumber(cleaned);
        return new ConversationPeer(number, number, ContactType.ContactType_Device);
    }
}
