package com.welvanex.android.iplumcore.sip.api;

import com.welvanex.android.iplumcore.sip.api.SIPConfiguration;
import com.welvanex.android.iplumcore.sip.api.MediaState;
import com.welvanex.android.iplumcore.sip.api.SipCallSession;

/**
 * Binder interface of SipService: the app binds the service and calls it through this interface
 * (in the same process the binder is the service's stub itself).
 */
interface ISipService {
    /**
     * Stops the SIP stack (not while a call is in progress).
     */
    void sipStop();

    /**
     * Starts the SIP stack again after sipStop and adds the account.
     */
    void sipStart();

    /**
     * Takes the service out of the foreground and removes its notification.
     */
    void stopForegroundService();

    /**
     * The last registration status code of the account (200 when registered), -1 when there is none.
     */
    int getAccountStatus();

    /**
     * The SIP server the account last registered with; an empty configuration when none.
     */
    SIPConfiguration getRegisteredSipConfig();

    /**
     * Tells the stack the device changed network.
     */
    void handleNetworkChange();

    /**
     * The current audio routing of calls.
     */
    MediaState getCurrentMediaState();

    /**
     * Routes call audio to the speaker, or back.
     */
    void setSpeakerphoneOn(boolean on);

    /**
     * One of SipService.ServiceState.
     */
    int getSipServiceRunningStatus();

    /**
     * Places a SIP call to the number, asking the server to record it when record is set.
     * False when the call could not be placed.
     */
    boolean makeCall(String callee, boolean record);

    /**
     * Every call the service knows, in no particular order; never null.
     */
    SipCallSession[] getCalls();

    /**
     * Hangs up (or declines) the call.
     */
    int hangup(int callId);

    /**
     * Sends a SIP MESSAGE to the number.
     */
    void sendMessage(String msg, String toNumber);

    /**
     * Routes call audio to a Bluetooth headset, or back.
     */
    void setBluetoothOn(boolean on);

    /**
     * The session of the call, or null when the service does not know it.
     */
    SipCallSession getCallInfo(int callId);

    /**
     * Answers the incoming call.
     */
    int answer(int callId);

    /**
     * Mutes or unmutes the microphone.
     */
    void setMicrophoneMute(boolean on);

    /**
     * Forgets a call that has ended.
     */
    void removeCallFromList(int callId);

    /**
     * Puts the call on hold.
     */
    void hold(int callId);

    /**
     * Sends a re-INVITE for the call; with unhold it takes the call off hold. 0 when sent, -1 otherwise.
     */
    int reinvite(int callId, boolean unhold);

    /**
     * Sends the key (a KeyEvent key code) as DTMF on the call. 0 when handed on, -1 otherwise.
     */
    int sendDtmf(int callId, int keyCode);

    /**
     * Detaches the sound device from the stack.
     */
    void setNoSnd();

    /**
     * Attaches the sound device to the stack again.
     */
    void setSnd();

    /**
     * Registers again, starting from the highest-priority SIP server.
     */
    void modifyAccount();

    /**
     * Registers the account again (renew) or unregisters and removes it.
     */
    void setAccountRegistration(boolean renew);

    /**
     * Rings for an incoming call with the ringtone from the settings.
     */
    void startRinger();

    /**
     * Stops the ringing.
     */
    void stopRinger();
}
