/*
 * Alarm receiver that hands off to OrderReceiptUtils.processPendingSaveOrderReceipts whenever a
 * non-null intent arrives and the application is enabled.
 */
package com.welvanex.android.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.welvanex.android.common.SettingsManager;
import com.welvanex.android.iplumcore.logger.Log;
import com.welvanex.android.util.OrderReceiptUtils;

public class ReceiverAlarmSaveOrderReceipt extends BroadcastReceiver {
    public final static String TAG = "ReceiverAlarmSaveOrderReceipt";
    public ReceiverAlarmSaveOrderReceipt() {

    }

    public void onReceive(final Context context, final Intent intent) {
        try {
            Log.log(Log.DEBUG, TAG, "ReceiverAlarmSaveOrderReceipt onReceive");
            if (intent != null) {

                if (SettingsManager.getInstance().IsApplicationEnabled()) {
                    // This call runs inline in onReceive; no goAsync is used here, unlike the
                    // locale and package-update receivers.
                    OrderReceiptUtils.processPendingSaveOrderReceipts();

                }

            }
        } catch (Exception e) {
            // Errors from the settings check or the processing are logged and swallowed.
            Log.logError(TAG, "ReceiverAlarmSaveOrderReceipt onReceive err:" + e.getMessage(), e);
        }
    }
}
