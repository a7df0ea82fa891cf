/*
 * Subclasses the pjsua2 account so that its registration, incoming-call and instant-message
 * callbacks are logged and passed on to the state receiver held by the SIP service helper. It also
 * keeps the account's buddies in a map keyed by URI. Each callback fetches the receiver again and
 * skips forwarding when it is null. addBuddy deduplicates by URI, so a second request for the same
 * URI returns the buddy already stored.
 */
package com.welvanex.android.iplumcore.sip.entity;

import com.welvanex.android.iplumcore.WelvaNexCore;
import com.welvanex.android.iplumcore.logger.Log;
import com.welvanex.android.iplumcore.sip.service.SipServiceHelper;

import java.util.HashMap;

import org.pjsip.pjsua2.Account;
import org.pjsip.pjsua2.BuddyConfig;
import org.pjsip.pjsua2.OnIncomingCallParam;
import org.pjsip.pjsua2.OnInstantMessageParam;
import org.pjsip.pjsua2.OnInstantMessageStatusParam;
import org.pjsip.pjsua2.OnRegStartedParam;
import org.pjsip.pjsua2.OnRegStateParam;

public class PlumAccount extends Account {
    private static final String TAG = "PlumAccount";
    /**
     * Maps each buddy URI to the buddy created for it; only addBuddy writes to this map.
     */
    private final HashMap<String, PlumBuddy> buddyList = new HashMap<>();

    /**
     * Returns the stored buddy when the URI is already known, otherwise creates one against this
     * account and stores it. Example: two calls with configs for the same URI return the same
     * object, and the second call's new wrapper is deleted.
     */
    public PlumBuddy addBuddy(BuddyConfig bud_cfg) {

        // The wrapper is built before the map lookup, so on the duplicate path it is deleted to
        // release its native object.
        PlumBuddy bud = new PlumBuddy(bud_cfg);
        if (!buddyList.containsKey(bud_cfg.getUri())) {
            try {
                // create() binds the buddy to this account in pjsua2; if it throws, the half-built
                // wrapper is deleted.
                bud.create(this, bud_cfg);
            } catch (Exception e) {
                Log.logError(TAG, "addBuddy", e);
                bud.delete();
                bud = null;
            }
            buddyList.put(bud_cfg.getUri(), bud);
        } else {
            bud.delete();
            return buddyList.get(bud_cfg.getUri());
        }

        return bud;
    }

    @Override
    public void onRegStarted(OnRegStartedParam prm) {
        Log.log(Log.INFO, TAG, "Account reg started; renew = " + prm.getRenew());
    }

    @Override
    public void onRegState(OnRegStateParam prm) {
        // Registration results are reported only while the application is enabled in the core
        // settings; otherwise this callback does nothing.
        if (WelvaNexCore.getSettings().IsApplicationEnabled()) {
            Log.log(Log.INFO, TAG, "Account Status code = " + prm.getCode() + "; status = " + prm.getStatus() + "; reason = " + prm.getReason() + "; expiration = " + prm.getExpiration());
            // Clears the helper's registration-started flag on any result, success or failure.
            SipServiceHelper.setAccountRegStarted(false);
            if (SipServiceHelper.getUAStateReceiver() != null) {
                // getId() passes this account's pjsua2 id along with the result.
                SipServiceHelper.getUAStateReceiver().notifyRegState(prm, getId());
            }
        }
    }

    @Override
    public void onIncomingCall(OnIncomingCallParam prm) {
        Log.log(Log.INFO, TAG, "======== Incoming call ======== ");

        // Wraps the incoming call id in a new call object bound to this account.
        PlumCall call = new PlumCall(this, prm.getCallId());
        if (SipServiceHelper.getUAStateReceiver() != null) {
            SipServiceHelper.getUAStateReceiver().notifyIncomingCall(call);
        }
    }

    @Override
    public void onInstantMessage(OnInstantMessageParam prm) {
        if (SipServiceHelper.getUAStateReceiver() != null) {
            SipServiceHelper.getUAStateReceiver().notifyIncomingInstantMessage(prm);
        }
    }

    @Override
    public void onInstantMessageStatus(OnInstantMessageStatusParam prm){
        if (SipServiceHelper.getUAStateReceiver() != null) {
            SipServiceHelper.getUAStateReceiver().onInstantMessageStatus(prm);
        }
    }
}
