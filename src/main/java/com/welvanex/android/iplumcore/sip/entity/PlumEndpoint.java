/*
 * Subclasses the pjsua2 endpoint so each transport state change runs the base handler first, is
 * logged field by field, and is then forwarded to the state receiver when one is set.
 */
package com.welvanex.android.iplumcore.sip.entity;

import com.welvanex.android.iplumcore.logger.Log;
import com.welvanex.android.iplumcore.sip.service.SipServiceHelper;

import org.pjsip.pjsua2.Endpoint;
import org.pjsip.pjsua2.OnTransportStateParam;

public class PlumEndpoint extends Endpoint {
    private static final String TAG = "PlumEndpoint";

    @Override
    public void onTransportState(OnTransportStateParam prm) {
        super.onTransportState(prm);
        Log.log(Log.INFO, TAG, "onTransportState toString: " + prm.toString());
        Log.log(Log.INFO, TAG, "onTransportState getState: " + prm.getState());
        Log.log(Log.INFO, TAG, "onTransportState getLastError: " + prm.getLastError());
        Log.log(Log.INFO, TAG, "onTransportState getType: " + prm.getType());


        if (SipServiceHelper.getUAStateReceiver() != null) {
            SipServiceHelper.getUAStateReceiver().onTransportStateChanged(prm);
        }
    }
}
