/*
 * Reacts to the system locale-change broadcast by starting UpdateDeviceSettingsTask: onReceive
 * filters the action, keeps the broadcast alive with goAsync, and runs updateLocale on a new
 * thread, which checks that the application is enabled first.
 */
package com.welvanex.android.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.welvanex.android.common.SettingsManager;
import com.welvanex.android.iplumcore.logger.Log;
import com.welvanex.android.util.ConvertUtils;
import com.welvanex.android.worker.UpdateDeviceSettingsTask;

public class ReceiverLocaleChanged extends BroadcastReceiver {
    public static final String TAG = "ReceiverLocaleChanged";

    public void onReceive(final Context context, Intent intent) {
        try {
            if (intent != null && intent.getAction() != null && ConvertUtils.cStr(intent.getAction()).equalsIgnoreCase("android.intent.action.LOCALE_CHANGED")) {
                // goAsync keeps the broadcast pending after onReceive returns; finish must follow
                // updateLocale, which catches its own exceptions so finish is still reached when
                // the task fails to start.
                final PendingResult result = goAsync();
                new Thread() {
                    public void run() {
                        updateLocale();
                        result.finish();
                    }
                }.start();
            }
        } catch (Exception e) {
            Log.logError(TAG, "onReceive err = " + e.getMessage(), e);
        }
    }
    private void updateLocale() {
        try {
            Log.log(Log.DEBUG, TAG, "Locale Changed.");
            if (SettingsManager.getInstance().IsApplicationEnabled()) {
                Log.log(Log.DEBUG, TAG, "Update Locale");

                UpdateDeviceSettingsTask task = new UpdateDeviceSettingsTask();
                task.execute("");
            }

        } catch (Exception e) {
            // Failures here are only logged; nothing retries until the next locale change.
            Log.logError(TAG, "updateLocale err = " + e.getMessage(), e);
        }
    }
}
