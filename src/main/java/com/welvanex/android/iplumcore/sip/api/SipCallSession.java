package com.welvanex.android.iplumcore.sip.api;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What the app knows about one SIP call: its stack call id, INVITE state (the pjsip_inv_state
 * values: 0 null, 1 calling, 2 incoming, 3 early, 4 connecting, 5 confirmed, 6 disconnected), role
 * (0 caller, 1 callee), remote contact, last SIP status code and media status (0 none, 1 active,
 * 2 held here, 3 held by the other side). It travels in broadcasts, intents and across the
 * service binder, so it is Parcelable; SipCallSessionImpl is the service's writable form.
 */
public class SipCallSession implements Parcelable {

    protected int callId = -1;
    protected int callState = 0;
    protected int role = 0;
    protected String remoteContact = "";
    protected String callIdString = "";
    protected int lastStatusCode = 0;
    protected int mediaStatus = 0;
    protected boolean incoming = false;
    /**
     * Wall-clock time (ms) at which the call was first confirmed; 0 while it never was.
     */
    protected long callStart = 0;
    /**
     * SystemClock.elapsedRealtime() at which the call was connected, for the call timer.
     */
    protected long connectStart = 0;

    public SipCallSession() {
    }

    protected SipCallSession(Parcel in) {
        callId = in.readInt();
        callState = in.readInt();
        role = in.readInt();
        remoteContact = in.readString();
        callIdString = in.readString();
        lastStatusCode = in.readInt();
        mediaStatus = in.readInt();
        incoming = in.readInt() == 1;
        callStart = in.readLong();
        connectStart = in.readLong();
    }

    public int getCallId() {
        return callId;
    }

    public int getCallState() {
        return callState;
    }

    public int getRole() {
        return role;
    }

    public String getRemoteContact() {
        return remoteContact;
    }

    public String getCallIdString() {
        return callIdString;
    }

    public int getLastStatusCode() {
        return lastStatusCode;
    }

    public int getMediaStatus() {
        return mediaStatus;
    }

    public boolean isIncoming() {
        return incoming;
    }

    public long getCallStart() {
        return callStart;
    }

    public long getConnectStart() {
        return connectStart;
    }

    /**
     * True from calling to confirmed (states 1 to 5): the call exists on the network.
     */
    public boolean isActive() {
        return callState >= 1 && callState <= 5;
    }

    /**
     * True once the call is answered (connecting or confirmed).
     */
    public boolean isOngoing() {
        return callState == 4 || callState == 5;
    }

    /**
     * True once the call is disconnected.
     */
    public boolean isAfterEnded() {
        return callState == 6;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(callId);
        dest.writeInt(callState);
        dest.writeInt(role);
        dest.writeString(remoteContact);
        dest.writeString(callIdString);
        dest.writeInt(lastStatusCode);
        dest.writeInt(mediaStatus);
        dest.writeInt(incoming ? 1 : 0);
        dest.writeLong(callStart);
        dest.writeLong(connectStart);
    }

    /**
     * Also serves SipCallSessionImpl, which inherits it: a parcelled session always comes back as
     * a plain SipCallSession, without the stack's call object.
     */
    public static final Parcelable.Creator<SipCallSession> CREATOR = new Parcelable.Creator<SipCallSession>() {
        @Override
        public SipCallSession createFromParcel(Parcel in) {
            return new SipCallSession(in);
        }

        @Override
        public SipCallSession[] newArray(int size) {
            return new SipCallSession[size];
        }
    };

    @Override
    public String toString() {
        return "SipCallSession{callId=" + callId + ", state=" + callState + ", role=" + role
                + ", remote=" + remoteContact + ", lastStatusCode=" + lastStatusCode
                + ", mediaStatus=" + mediaStatus + ", incoming=" + incoming + "}";
    }
}
