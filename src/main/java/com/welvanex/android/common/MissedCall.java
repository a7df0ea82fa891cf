package com.welvanex.android.common;

import com.welvanex.android.constant.ContactType;

/**
 * A missed call the server reports (type MISSEDCALL), for the call log. date is in seconds since
 * 1970 (UTC); fromURI is the caller's SIP address.
 */
public class MissedCall {

    private String callId;
    private String from;
    private String fromURI;
    private String callerName;
    private long date;

    public String getCallId() {
        return callId;
    }

    public String getFrom() {
        return from;
    }

    public String getFromURI() {
        return fromURI;
    }

    public String getCallerName() {
        return callerName;
    }

    public long getDate() {
        return date;
    }

    /**
     * The ContactType value of the caller's number: a number in international form ("+...") is a
     * phone number, anything else an app extension.
     */
    public int getType() {
        return (from != null && from.startsWith("+")) ?
                ContactType.ContactType_Device.getValue() : ContactType.ContactType_Plum.getValue();
    }
}
