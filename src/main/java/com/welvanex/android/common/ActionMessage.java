package com.welvanex.android.common;

import com.google.gson.Gson;

/**
 * An action (read receipt, voicemail read or delete) whose SIP message could not be sent. It is
 * kept in the app settings and sent again later: messageJson to recipientAddress. Two entries
 * are equal when all three values are, so the same action is cached only once.
 */
public class ActionMessage {

    private String messageId;

    private String messageJson;

    private String recipientAddress;

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public String getMessageJson() {
        return messageJson;
    }

    public void setMessageJson(String messageJson) {
        this.messageJson = messageJson;
    }

    public String getRecipientAddress() {
        return recipientAddress;
    }

    public void setRecipientAddress(String recipientAddress) {
        this.recipientAddress = recipientAddress;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;

        ActionMessage that = (ActionMessage) o;
        return same(messageId, that.messageId) && same(messageJson, that.messageJson)
                && same(recipientAddress, that.recipientAddress);
    }

    private static boolean same(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    @Override
    public int hashCode() {
        int result = messageId != null ? messageId.hashCode() : 0;
        result = 31 * result + (messageJson != null ? messageJson.hashCode() : 0);
        result = 31 * result + (recipientAddress != null ? recipientAddress.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
