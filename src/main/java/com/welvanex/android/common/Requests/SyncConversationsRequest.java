package com.welvanex.android.common.Requests;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the conversations stored on the device, so the server can send back their current
 * details.
 */
public class SyncConversationsRequest extends PlumServiceRequest {

    private List<String> conversationIDs = new ArrayList<>();

    public SyncConversationsRequest() {
        super.newRequest();
    }

    public List<String> getConversationIDs() {
        return conversationIDs;
    }

    public void setConversationIDs(List<String> conversationIDs) {
        this.conversationIDs = conversationIDs;
    }
}
