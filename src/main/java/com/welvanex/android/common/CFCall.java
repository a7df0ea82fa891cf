package com.welvanex.android.common;

/**
 * An incoming call the server forwarded to the user's forwarding number (type CFCALL), for the
 * call log. date is in seconds since 1970 (UTC), duration in whole minutes.
 */
public class CFCall {

    private String callId;
    private String from;
    private long date;
    private int duration;

    public String getCallId() {
        return callId;
    }

    public String getFrom() {
        return from;
    }

    public long getDate() {
        return date;
    }

    public int getDuration() {
        return duration;
    }
}
