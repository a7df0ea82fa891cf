/*
 * Alarm receiver that pings the server with a new PingTask when the application is enabled and
 * DeviceUtils reports data service available for the receiving context.
 */
package com.welvanex.android.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.welvanex.android.common.SettingsManager;
import com.welvanex.android.iplumcore.logger.Log;
import com.welvanex.android.util.DeviceUtils;
import com.welvanex.android.util.PingTask;

public class ReceiverAlarmPing extends BroadcastReceiver {
    public final static String TAG = "ReceiverAlarmPing";
    /**
     * Holds the context of the most recent onReceive call; it is assigned before
     * IsDataSvcAvailable reads it.
     */
    private Context context;

    public ReceiverAlarmPing() {

    }

    public void onReceive(final Context context, final Intent intent) {
        try {
            Log.log(Log.DEBUG, TAG, "ReceiverAlarmPing onReceive");
            this.context = context;
            if (intent != null) {
                if (SettingsManager.getInstance().IsApplicationEnabled()) {
                    if (DeviceUtils.IsDataSvcAvailable(this.context)) {
                        Log.log(Log.DEBUG, TAG, "ReceiverAlarmPing Ping Server");
                        PingTask task = new PingTask();
                        task.Ping();

                    }


                }
            }
        } catch (Exception e) {
            // Any exception, including one thrown by Ping, is logged and not rethrown.
            Log.logError(TAG, "ReceiverAlarmPing onReceive err:" + e.getMessage(), e);
        }
    }
}
