/*
 * Callback contract for in-call controls. The integer constants are action codes for onTrigger's
 * index, which also gets the SIP call session. OnDtmf carries a key code, a dial tone and a
 * short-press value.
 */
package com.welvanex.android.controller;

import com.welvanex.android.iplumcore.sip.api.SipCallSession;

public interface onCallActionListener {
    int PHONE_ON = 0;
    int TERMINATE_CALL = 1;
    int REJECT_CALL = 2;
    int MUTE_ON = 3;
    int MUTE_OFF = 4;
    int BLUETOOTH_ON = 5;
    int BLUETOOTH_OFF = 6;
    int SPEAKER_ON = 7;
    int SPEAKER_OFF = 8;
    int TOGGLE_HOLD = 9;
    int ADD_CALL = 10;
    int DTMF_DISPLAY = 11;
    int UPDATE_MEDIA_STATE = 12;
    int ADD_MESSAGE = 13;

    void onTrigger(int index, SipCallSession session);

    void OnDtmf(int keyCode, int dialTone, int shortPress);

}
