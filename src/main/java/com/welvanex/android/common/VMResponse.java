package com.welvanex.android.common;

/**
 * Tells the server that a voicemail was read or deleted on this device. It is sent as JSON in a
 * SIP message, e.g. {"type":"VOICEMAIL","action":"DELETE","messageID":"..."}.
 */
public class VMResponse {

    private String type;

    private String action;

    private String messageID;

    public VMResponse(String type, String action, String messageID) {
        this.type = type;
        this.action = action;
        this.messageID = messageID;
    }

    public String getType() {
        return type;
    }

    public String getAction() {
        return action;
    }

    public String getMessageID() {
        return messageID;
    }
}
