/*
 * Runs the app's pending-task check as queued background work: callers pass an Intent to
 * enqueueWork, which queues it under this class's fixed job id, and onHandleWork then calls
 * AppUtils.checkAppPendingTasks(false) off the main thread.
 */
package com.welvanex.android.receiver;

import android.content.Context;
import android.content.Intent;

import androidx.core.app.JobIntentService;

import com.welvanex.android.iplumcore.logger.Log;
import com.welvanex.android.util.AppUtils;

public class AppPendingTasksService extends JobIntentService {
    public static final String TAG = "AppPendingTasksService";

    public static void enqueueWork(Context context, Intent work) {
        enqueueWork(context, AppPendingTasksService.class, JOB_ID, work);
    }

    static final int JOB_ID = 1000;


    @Override
    protected void onHandleWork(Intent intent) {

        Log.log(Log.DEBUG, TAG, "AppPendingTasksService onHandleWork");

        AppUtils.checkAppPendingTasks(false);
    }
}
