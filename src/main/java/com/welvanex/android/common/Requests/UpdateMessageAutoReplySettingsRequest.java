/*
 * Carries message auto-reply settings for a PlumServiceRequest: an auto-reply flag, a missed-call
 * auto-reply flag, the reply text, a DetailedTimeSettings window and an integer autoTextTime. The
 * constructor calls newRequest on the base and stores the five arguments as given. Each field then
 * has a getter and a setter that read or replace it without checks.
 */
package com.welvanex.android.common.Requests;

import com.welvanex.android.common.Responses.DetailedTimeSettings;

public class UpdateMessageAutoReplySettingsRequest extends PlumServiceRequest {

    private boolean setAutoReply = false;
    private boolean setAutoReplyMissedCall = false;
    /**
     * These initialisers are always replaced by the constructor, so a null message or time
     * argument leaves that field null instead of holding the default.
     */
    private String autoReplyMessage = "";
    private DetailedTimeSettings autoReplyTime = new DetailedTimeSettings();
    /**
     * autoTextTime is stored as passed with no range check, so zero or negative values are kept.
     */
    private int autoTextTime = 0;

    public UpdateMessageAutoReplySettingsRequest(boolean setAutoReply, boolean setAutoReplyMissedCall, String autoReplyMessage, DetailedTimeSettings autoReplyTime, int autoTextTime) {
        super.newRequest();
        this.setAutoReply = setAutoReply;
        this.setAutoReplyMissedCall = setAutoReplyMissedCall;
        this.autoReplyMessage = autoReplyMessage;
        this.autoReplyTime = autoReplyTime;
        this.autoTextTime = autoTextTime;
    }

    public boolean isSetAutoReply() {
        return setAutoReply;
    }

    /**
     * setAutoReply and setAutoReplyMissedCall write the fields that isSetAutoReply and
     * isSetAutoReplyMissedCall read.
     */
    public void setAutoReply(boolean setAutoReply) {
        this.setAutoReply = setAutoReply;
    }

    public boolean isSetAutoReplyMissedCall() {
        return setAutoReplyMissedCall;
    }

    public void setAutoReplyMissedCall(boolean setAutoReplyMissedCall) {
        this.setAutoReplyMissedCall = setAutoReplyMissedCall;
    }

    public String getAutoReplyMessage() {
        return autoReplyMessage;
    }

    public void setAutoReplyMessage(String autoReplyMessage) {
        this.autoReplyMessage = autoReplyMessage;
    }

    public DetailedTimeSettings getAutoReplyTime() {
        return autoReplyTime;
    }

    public void setAutoReplyTime(DetailedTimeSettings autoReplyTime) {
        this.autoReplyTime = autoReplyTime;
    }

    public int getAutoTextTime() {
        return autoTextTime;
    }

    public void setAutoTextTime(int autoTextTime) {
        this.autoTextTime = autoTextTime;
    }
}
