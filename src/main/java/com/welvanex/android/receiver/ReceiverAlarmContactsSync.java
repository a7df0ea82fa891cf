/*
 * Alarm receiver that, while the application is enabled, starts one contacts sync per broadcast: a
 * delta business-contacts sync when business contact backup is enabled, otherwise a
 * secure-channels sync.
 */
package com.welvanex.android.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.welvanex.android.common.SettingsManager;
import com.welvanex.android.iplumcore.logger.Log;
import com.welvanex.android.worker.SyncBusinessContactsAsyncTask;
import com.welvanex.android.worker.SyncSecureChannelsAsyncTask;

public class ReceiverAlarmContactsSync extends BroadcastReceiver {
    public final static String TAG = "ReceiverAlarmContactsSync";

    public ReceiverAlarmContactsSync() {

    }

    public void onReceive(final Context context, final Intent intent) {
        try {
            Log.log(Log.DEBUG, TAG, "ReceiverAlarmContactsSync onReceive");
            // A null intent does nothing; the intent's action and extras are never read, so any
            // non-null alarm intent can trigger the sync.
            if (intent != null) {

                if (SettingsManager.getInstance().IsApplicationEnabled()) {
                    Log.log(Log.DEBUG, TAG, "ReceiverAlarmContactsSync sync contacts");
                    if (SettingsManager.getInstance().isBusinessContactBackupEnabled()) {
                        new SyncBusinessContactsAsyncTask(null, SyncBusinessContactsAsyncTask.SyncMode.delta).execute("");
                    } else {
                        SyncSecureChannelsAsyncTask task = new SyncSecureChannelsAsyncTask(null);
                        task.execute("");
                    }
                }

            }
        } catch (Exception e) {
            // Any exception while checking settings or starting a task is logged and swallowed, so
            // no Exception escapes onReceive.
            Log.logError(TAG, "ReceiverAlarmContactsSync onReceive err:" + e.getMessage(), e);
        }
    }
}
