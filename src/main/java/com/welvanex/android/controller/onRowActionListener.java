package com.welvanex.android.controller;

import com.welvanex.android.common.Contact;
import com.welvanex.android.constant.ContactType;
import com.welvanex.android.model.message.ConversationPeer;

/**
 * Row actions of the contact, favourite, recent-call and participant lists, reported by their
 * adapters to the screen that shows the list.
 */
public interface onRowActionListener {

    /**
     * A row was expanded to show its options, or the expanded row closed ("").
     */
    void onRowExpanded(String rowId);

    void onOutPlumCallOptionClicked(String number);

    void onNewMessageClicked(ConversationPeer peer);

    void onContactDetails(Contact contact);

    void onAddFavorite(String value, ContactType contactType);

    void onRemoveFavorite(String value, ContactType contactType);

    void onAddRecipient(ConversationPeer peer);

    void onRemoveRecipient(ConversationPeer peer);

    void onDeleteRow(String rowId, int position, ContactType contactType);
}
