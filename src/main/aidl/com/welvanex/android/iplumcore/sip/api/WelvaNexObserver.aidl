package com.welvanex.android.iplumcore.sip.api;

import com.welvanex.android.iplumcore.sip.api.SipCallSession;

/**
 * Binder interface through which the SIP service reports to the app (registration, calls,
 * messages). The app's implementation is SipUtils.observer, handed to WelvaNexCore.init.
 */
interface WelvaNexObserver {
    /**
     * The account's registration got an answer with this SIP status code.
     */
    void onRegistrationStateChange(int statusCode);

    /**
     * A call started or came in: the app shows its call screen.
     */
    void onNewCall(in SipCallSession session);

    /**
     * A call ended: the app logs it.
     */
    void onCallDisconnect(in SipCallSession session);

    /**
     * A SIP MESSAGE came in from the address, or the answer to one sent to it came back; messageType
     * is SipManager.MESSAGE_TYPE_INBOX, _SENT or _FAILED.
     */
    void onNewMessage(String address, String message, int messageType);
}
