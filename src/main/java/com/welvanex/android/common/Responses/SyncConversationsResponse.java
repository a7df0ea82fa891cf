/*
 * Holds the list of ConversationData from a conversation sync; the list is null until set.
 */
package com.welvanex.android.common.Responses;

import java.util.List;

public class SyncConversationsResponse {
    private List<ConversationData> conversations;

    public List<ConversationData> getConversations() {
        return conversations;
    }

    public void setConversations(List<ConversationData> conversations) {
        this.conversations = conversations;
    }
}
