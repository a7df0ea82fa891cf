/*
 * Callbacks for a recipient being added or removed, and for showing an automatic recipient.
 */
package com.welvanex.android.presentation.support;

public interface RecipientListener<T> {
    public void onRecipientAdded(T recipient);
    public void onRecipientRemoved(T recipient);
    public void showAutoRecipient();
}
