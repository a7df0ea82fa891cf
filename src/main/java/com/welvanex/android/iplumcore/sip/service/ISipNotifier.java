/*
 * Declares the callbacks through which SIP stack events reach one implementer: transport,
 * registration, incoming calls and instant messages, message delivery status, buddy state, call
 * state and call media. Some pass raw pjsua2 parameter objects, while call and buddy events use
 * the PlumCall and PlumBuddy types.
 */
package com.welvanex.android.iplumcore.sip.service;

import com.welvanex.android.iplumcore.sip.entity.PlumBuddy;
import com.welvanex.android.iplumcore.sip.entity.PlumCall;

import org.pjsip.pjsua2.OnCallMediaStateParam;
import org.pjsip.pjsua2.OnInstantMessageParam;
import org.pjsip.pjsua2.OnInstantMessageStatusParam;
import org.pjsip.pjsua2.OnRegStateParam;
import org.pjsip.pjsua2.OnTransportStateParam;

public interface ISipNotifier {
	void onTransportStateChanged(OnTransportStateParam prm);
	void notifyRegState(OnRegStateParam prm, int state);
    void notifyIncomingCall(PlumCall call);
	void notifyIncomingInstantMessage(OnInstantMessageParam prm);
	void onInstantMessageStatus(OnInstantMessageStatusParam prm);
	void notifyBuddyState(PlumBuddy buddy);
	void notifyCallState(PlumCall call, int successCode, int state, int previousState);
	void onCallMediaState(OnCallMediaStateParam prm, PlumCall call);
}
