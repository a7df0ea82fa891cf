package com.welvanex.android.common.Requests;

import java.util.List;

/**
 * Acknowledges one page of received messages by their ids, so the server stops returning them.
 */
public class ReceiveMessagesAckRequest extends PlumServiceRequest {

    private List<String> messageIDs;

    /**
     * The caller's list is held by reference, not copied.
     */
    public ReceiveMessagesAckRequest(List<String> messageIDs) {
        super.newRequest();
        this.messageIDs = messageIDs;
    }

    public List<String> getMessageIDs() {
        return messageIDs;
    }
}
