package com.welvanex.android.common;

/**
 * An outgoing call the server placed over the phone network for this user (type PSTNCALL), for
 * the call log. date is in seconds since 1970 (UTC), duration in whole minutes.
 */
public class PSTNCall {

    private String callId;
    private String to;
    private long date;
    private int duration;

    public String getCallId() {
        return callId;
    }

    public String getTo() {
        return to;
    }

    public long getDate() {
        return date;
    }

    public int getDuration() {
        return duration;
    }
}
