/*
 * A WorkManager worker that runs the app's pending-task check, passing false to
 * AppUtils.checkAppPendingTasks.
 */
package com.welvanex.android.worker;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.welvanex.android.iplumcore.logger.Log;
import com.welvanex.android.util.AppUtils;

public class AppPendingTasksWorker extends Worker {
    private static final String TAG = AppPendingTasksWorker.class.getSimpleName();

    public AppPendingTasksWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @Override
    public Result doWork() {
        try {
            Log.log(Log.DEBUG, TAG, "AppPendingTasksWorker doWork");
            AppUtils.checkAppPendingTasks(false);
        } catch (Exception err) { Log.logError(TAG, "AppPendingTasksWorker doWork err = " + err.getMessage(), err); }
        // Success is returned even when the check throws, so WorkManager treats every run as
        // completed and schedules no retry; the error is only logged.
        return Result.success();
    }
}
