package com.welvanex.android.iplumcore.sip.entity;

import com.welvanex.android.iplumcore.logger.Log;
import com.welvanex.android.iplumcore.sip.service.SipServiceHelper;

import org.pjsip.pjsua2.Endpoint;
import org.pjsip.pjsua2.OnTransportStateParam;

public class PlumEndpoint extends Endpoint {
    private static final String TAG = "PlumEndpoint";

    @Override
    public void onTransportState(OnTransportStateParam prm) {
        // The base handler runs first, then the new state is logged and forwarded to the receiver
        // if one is set.
        super.onTransportState(prm);
        Log.log(4, TAG, "onTransportState toString: " + prm.toString());
        Log.log(4, TAG, "onTransportState getState: " + prm.getState());
        Log.log(4, TAG, "onTransportState getLastError: " + prm.getLastError());
        Log.log(4, TAG, "onTransportState getType: " + prm.getType());


        if (SipServiceHelper.getUAStateReceiver() != null) {
            SipServiceHelper.getUAStateReceiver().onTransportStateChanged(prm);
        }
    }
}
