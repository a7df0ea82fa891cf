/*
 * Wraps a pjsua2 buddy so its presence can be read as a short display string and presence changes
 * are forwarded to the state receiver. The config given at construction is kept in a public field,
 * and the package-private constructor is used by the account's addBuddy.
 */
package com.welvanex.android.iplumcore.sip.entity;

import com.welvanex.android.iplumcore.logger.Log;
import com.welvanex.android.iplumcore.sip.service.SipServiceHelper;

import org.pjsip.pjsua2.Buddy;
import org.pjsip.pjsua2.BuddyConfig;
import org.pjsip.pjsua2.BuddyInfo;
import org.pjsip.pjsua2.pjsip_evsub_state;
import org.pjsip.pjsua2.pjsua_buddy_status;

public class PlumBuddy extends Buddy {
    private static final String TAG = "PlumBuddy";
    public BuddyConfig cfg;

    PlumBuddy(BuddyConfig cfg) {
        this.cfg = cfg;
    }

    /**
     * Maps presence to text. An inactive subscription gives "". When active, online gives the
     * peer's status text, or "Online" when that is null or empty. Offline gives "Offline", any
     * other status gives "Unknown", and a failing getInfo gives "?".
     */
    public String getStatusText() {
        BuddyInfo bi;
        try {
            bi = getInfo();
        } catch (Exception e) {
            Log.logError(TAG, "getStatusText", e);
            return "?";
        }

        if (bi.getSubState() == pjsip_evsub_state.PJSIP_EVSUB_STATE_ACTIVE) {
            if (bi.getPresStatus().getStatus() == pjsua_buddy_status.PJSUA_BUDDY_STATUS_ONLINE) {
                String statusText = bi.getPresStatus().getStatusText();
                if (statusText == null || statusText.isEmpty()) {
                    statusText = "Online";
                }
                return statusText;
            } else if (bi.getPresStatus().getStatus() == pjsua_buddy_status.PJSUA_BUDDY_STATUS_OFFLINE) {
                return "Offline";
            } else {
                return "Unknown";
            }
        } else {
            return "";
        }
    }


    @Override
    public void onBuddyState() {
        Log.log(Log.INFO, TAG, "+++onBuddyState");
        if (SipServiceHelper.getUAStateReceiver() != null) {
            SipServiceHelper.getUAStateReceiver().notifyBuddyState(this);
        }
    }

}
