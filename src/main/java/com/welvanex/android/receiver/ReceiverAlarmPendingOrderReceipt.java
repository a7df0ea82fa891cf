/*
 * Alarm receiver that triggers a purchase restore through the application's billing client
 * lifecycle, but only when the application is enabled and a pending SKU is recorded in the app
 * settings.
 */
package com.welvanex.android.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.welvanex.android.WelvaNex;
import com.welvanex.android.common.SettingsManager;
import com.welvanex.android.iplumcore.logger.Log;

public class ReceiverAlarmPendingOrderReceipt extends BroadcastReceiver {
    public final static String TAG = "ReceiverAlarmPendingOrderReceipt";
    public ReceiverAlarmPendingOrderReceipt() {

    }

    public void onReceive(final Context context, final Intent intent) {
        try {
            Log.log(Log.DEBUG, TAG, "ReceiverAlarmPendingOrderReceipt onReceive ");
            // Only a non-null intent is acted on; its action and extras are not inspected.
            if (intent != null) {

                if (SettingsManager.getInstance().IsApplicationEnabled()) {
                    // Purchases are restored only while the pending SKU flag is set. The cast
                    // below assumes the application context is an WelvaNex.
                    if ( SettingsManager.getInstance().getAppSettings().getPendingSKU()) {
                        Log.log(Log.DEBUG, TAG, "ReceiverAlarmPendingOrderReceipt check pending purchases");
                        ((WelvaNex) WelvaNex.getAppContext()).getBillingClientLifecycle().restorePurchases();
                    }
                }

            }
        } catch (Exception e) {
            // Exceptions from the settings lookups, the cast to WelvaNex or restorePurchases are
            // logged and swallowed rather than propagated out of onReceive.
            Log.logError(TAG, "ReceiverAlarmPendingOrderReceipt onReceive err:" + e.getMessage(), e);
        }
    }
}
