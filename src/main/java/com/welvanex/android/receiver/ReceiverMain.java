package com.welvanex.android.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.welvanex.android.WelvaNex;
import com.welvanex.android.iplumcore.logger.Log;
import com.welvanex.android.util.ConvertUtils;
import com.welvanex.android.worker.AppPendingTasksWorker;

public class ReceiverMain extends BroadcastReceiver {

    public final static String TAG = "ReceiverMain";

    public ReceiverMain() {

    }

    public void onReceive(final Context context, final Intent intent) {
        try {
            if (intent != null) {

                if(intent.getAction() != null) {
                    String action = ConvertUtils.cStr(intent.getAction());

                    // Boot and reboot both queue the pending-tasks worker. APPEND_OR_REPLACE chains the new
                    // request after any existing PENDINGTASKS work instead of replacing it, so
                    // repeated boots queue runs in order; a failed or cancelled chain is replaced.
                    if(action.equalsIgnoreCase(Intent.ACTION_BOOT_COMPLETED) || action.equalsIgnoreCase(Intent.ACTION_REBOOT)) {
                        Log.log(Log.DEBUG, TAG, "ReceiverMain Boot Complete");

                        // run pending tasks
                        WorkManager.getInstance(WelvaNex.getAppContext()).beginUniqueWork(
                                "PENDINGTASKS",
                                ExistingWorkPolicy.APPEND_OR_REPLACE,
                                OneTimeWorkRequest.from(AppPendingTasksWorker.class)
                        ).enqueue();


                    }
                }


            }
        } catch (Exception e) {
            Log.logError(TAG, "ReceiverMain onReceive err:" + e.getMessage(), e);
        }
    }
}
