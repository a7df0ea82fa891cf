package com.welvanex.android.common.Responses;

import com.welvanex.android.model.message.CachedMessage;

import java.util.List;

/**
 * This is the response back from the server for the Receive Messages request.
 */
public class ReceiveMessagesResponse {
    private List<CachedMessage> messages;
    /**
     * messages has no default, so callers must handle a null list as well as an empty one.
     */
    private String pagingToken;

    public List<CachedMessage> getMessages() {
        return messages;
    }

    public void setMessages(List<CachedMessage> messages) {
        this.messages = messages;
    }

    public String getPagingToken() {
        return pagingToken;
    }

    public void setPagingToken(String pagingToken) {
        this.pagingToken = pagingToken;
    }
}
