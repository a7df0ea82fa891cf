package com.welvanex.android.common.Requests;

/**
 * Asks for the peers of one conversation, identified by its hash id.
 */
public class GetPeerMappingsRequest extends PlumServiceRequest {

    private String conversationID;

    public GetPeerMappingsRequest(String conversationID) {
        super.newRequest();
        this.conversationID = conversationID;
    }

    public String getConversationID() {
        return conversationID;
    }
}
