package com.welvanex.android.common.Responses;

import com.welvanex.android.model.message.MessageList;

import java.util.List;

/**
 * One page of the message log. pagingToken asks for the next page; an empty one means this was
 * the last.
 */
public class SyncMessageLogsResponse {

    /**
     * Null until set; callers must check before iterating.
     */
    private List<MessageList> messageList;

    private String pagingToken;

    public List<MessageList> getMessageList() {
        return messageList;
    }

    public void setMessageList(List<MessageList> messageList) {
        this.messageList = messageList;
    }

    public String getPagingToken() {
        return pagingToken;
    }

    public void setPagingToken(String pagingToken) {
        this.pagingToken = pagingToken;
    }
}
