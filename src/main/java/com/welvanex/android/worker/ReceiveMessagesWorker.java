/*
 * WorkManager worker that fetches pending messages from the server and records when that fetch
 * last completed. getForegroundInfo supplies the notification WorkManager shows if the work runs
 * in the foreground. doWork does the fetch on WorkManager's background thread and maps an
 * exception to failure.
 */
package com.welvanex.android.worker;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.work.ForegroundInfo;
import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.welvanex.android.WelvaNex;
import com.welvanex.android.R;
import com.welvanex.android.common.SettingsManager;
import com.welvanex.android.iplumcore.logger.Log;
import com.welvanex.android.util.NetworkUtils;
import com.welvanex.android.util.NotificationUtils;

public class ReceiveMessagesWorker extends Worker {
    private static final String TAG = "ReceiveMessagesWorker";
    public ReceiveMessagesWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public ForegroundInfo getForegroundInfo(){

        // Uses the application context and builds a notification with the app name as title and
        // the checking-messages text as body.
        Context context = WelvaNex.getAppContext();
        NotificationCompat.Builder builder = NotificationUtils.getServiceNotification(context
                ,context.getResources().getString(R.string.app_name)
                ,context.getResources().getString(R.string.CheckingNewMessages));

        // A fixed ID from NotificationUtils, so repeated runs replace the same notification.
        return new ForegroundInfo(NotificationUtils.NOTIFICATION_ID_MESSAGE_SERVICE, builder.build());
    }

    @NonNull
    @Override
    public ListenableWorker.Result doWork() {
        Log.log(Log.INFO, TAG,"ReceiveMessagesWorker doWork started");
        try {
            NetworkUtils.getPendingMessages();
            // Stored only after getPendingMessages returns without throwing; a failed run leaves
            // the earlier timestamp in place.
            SettingsManager.getInstance().getAppSettings().setReceiveMessagesAPILastCalled( System.currentTimeMillis());
            Log.log(Log.INFO, TAG,"ReceiveMessagesWorker doWork completed successfully");
        }catch (Exception e){
            Log.logError(TAG, "ReceiveMessagesWorker doWork err = " + e.getMessage(), e);
            // failure() ends this run as failed; unlike retry(), it asks WorkManager for no
            // back-off retry.
            return ListenableWorker.Result.failure();
        }
        return ListenableWorker.Result.success();
    }
}
