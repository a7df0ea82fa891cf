package com.welvanex.android.iplumcore.sip.api;

import com.welvanex.android.iplumcore.sip.entity.PlumCall;

/**
 * The service's writable call session. Besides the session values it holds the stack's call
 * object, which never leaves the service: parcelling keeps only the values.
 */
public class SipCallSessionImpl extends SipCallSession {

    private PlumCall sipCall;

    public void setCallId(int callId) {
        this.callId = callId;
    }

    public void setCallState(int callState) {
        this.callState = callState;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public void setRemoteContact(String remoteContact) {
        this.remoteContact = remoteContact;
    }

    public void setCallIdString(String callIdString) {
        this.callIdString = callIdString;
    }

    public void setLastStatusCode(int lastStatusCode) {
        this.lastStatusCode = lastStatusCode;
    }

    public void setMediaStatus(int mediaStatus) {
        this.mediaStatus = mediaStatus;
    }

    public void setIncoming(boolean incoming) {
        this.incoming = incoming;
    }

    public void setCallStart(long callStart) {
        this.callStart = callStart;
    }

    public void setConnectStart(long connectStart) {
        this.connectStart = connectStart;
    }

    public PlumCall getSipCall() {
        return sipCall;
    }

    public void setSipCall(PlumCall sipCall) {
        this.sipCall = sipCall;
    }

    /**
     * Marks the session disconnected once its end has been reported: no media is left and the
     * stack's call object, deleted by now, is let go. The call start, role and direction stay for
     * whoever still reads the session.
     */
    public void applyDisconnect() {
        callState = 6;
        mediaStatus = 0;
        sipCall = null;
    }
}
