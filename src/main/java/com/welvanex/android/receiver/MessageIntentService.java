/*
 * Fetches pending messages from the server, either inside this service or through a WorkManager
 * job. ReceiveMessages and ReceiveVoicemails start the service with a "type" extra. onHandleIntent
 * shows a foreground notification chosen by that extra, calls NetworkUtils.getPendingMessages and,
 * on success, stores the call time. CheckMessages reads that stored time and enqueues
 * ReceiveMessagesWorker under the unique name MESSAGESYNC when no time is stored or the configured
 * interval has passed.
 */
package com.welvanex.android.receiver;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.welvanex.android.WelvaNex;
import com.welvanex.android.R;
import com.welvanex.android.common.SettingsManager;
import com.welvanex.android.iplumcore.logger.Log;
import com.welvanex.android.util.NetworkUtils;
import com.welvanex.android.util.NotificationUtils;
import com.welvanex.android.worker.ReceiveMessagesWorker;

public class MessageIntentService extends IntentService {

    private final static String TAG = "MessageIntentService";

    public MessageIntentService() {
        super("MessageIntentService");
    }

    /**
     * Both starters differ only in the extra; on Android O and later the service is started as a
     * foreground service, which is why onHandleIntent calls startForeground before any network
     * work.
     */
    public static void ReceiveMessages(Context context) {

        Intent service = new Intent(context, MessageIntentService.class);
        service.putExtra("type", "MESSAGE");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(service);
        } else {
            context.startService(service);
        }

    }


    public static void ReceiveVoicemails(Context context) {

        Intent service = new Intent(context, MessageIntentService.class);
        service.putExtra("type", "VOICEMAIL");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(service);
        } else {
            context.startService(service);
        }

    }


    public static void CheckMessages() {

        Log.log(Log.DEBUG, TAG, "MessageIntentService check messages API settings");
        long lastshown = SettingsManager.getInstance().getAppSettings().getReceiveMessagesAPILastCalled();
        Log.log(Log.DEBUG, TAG, "MessageIntentService messages API settings lastshown = " + lastshown);
        Log.log(Log.DEBUG, TAG, "MessageIntentService messages API settings current time = " + System.currentTimeMillis());
        Log.log(Log.DEBUG, TAG, "MessageIntentService messages API settings interval millisec = " + SettingsManager.getInstance().getPlumSettings().getReceiveTextIntervalMinutes() * 60 * 1000);
        // Zero means no successful fetch has been recorded yet, so a sync is enqueued without
        // checking the interval.
        if (lastshown == 0) {
            // Unique work with APPEND_OR_REPLACE queues this sync behind any pending MESSAGESYNC run, so
            // syncs never run concurrently; a failed or cancelled chain is replaced.
            WorkManager.getInstance(WelvaNex.getAppContext()).beginUniqueWork("MESSAGESYNC", ExistingWorkPolicy.APPEND_OR_REPLACE, OneTimeWorkRequest.from(ReceiveMessagesWorker.class)).enqueue();
        } else {
            // Throttles syncs: with a 15-minute interval the threshold is 15 × 60 × 1000 = 900000
            // ms, so a last call 600000 ms ago skips the enqueue and one 900000 ms ago enqueues
            // it.
            if (System.currentTimeMillis() - lastshown >= SettingsManager.getInstance().getPlumSettings().getReceiveTextIntervalMinutes() * 60L * 1000L) {
                WorkManager.getInstance(WelvaNex.getAppContext()).beginUniqueWork("MESSAGESYNC", ExistingWorkPolicy.APPEND_OR_REPLACE, OneTimeWorkRequest.from(ReceiveMessagesWorker.class)).enqueue();
            }
        }
    }


    @Override
    protected void onHandleIntent(Intent intent) {
        // IntentService handles queued intents one at a time on a worker thread; a null intent is
        // ignored here.
        if (intent == null) return;
        String type = intent.getStringExtra("type");
        Context ctx = WelvaNex.getAppContext();
        startForeground(NotificationUtils.NOTIFICATION_ID_MESSAGE_SERVICE, NotificationUtils.getServiceNotification(ctx, ctx.getResources().getString(R.string.app_name), ctx.getResources().getString(type.equals("VOICEMAIL") ? R.string.CheckingNewVoicemails : R.string.CheckingNewMessages)).build());
        try {
            NetworkUtils.getPendingMessages();
            // The timestamp is written only after getPendingMessages returns, so a failed fetch
            // leaves the old value in place for CheckMessages.
            SettingsManager.getInstance().getAppSettings().setReceiveMessagesAPILastCalled(System.currentTimeMillis());
        } catch (Exception e) {
            Log.logError(TAG, "MessageIntentService err = " + e.getMessage(), e);
        } finally {
            // Runs on success and on error, removing the notification shown above.
            stopForeground(true);
        }
    }

}
