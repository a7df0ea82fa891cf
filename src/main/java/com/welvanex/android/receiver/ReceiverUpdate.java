/*
 * Runs upgrade work after the app package is replaced: onReceive matches the package-replaced
 * action and runs runAppUpdateTasks on a new thread under goAsync. When the application is
 * enabled, that method refreshes the push token and pings if data service is available, creates
 * the notification channels, starts a device settings update, may mark favorite business contacts
 * changed and start a delta sync, and finally records the current app version for the next
 * upgrade's comparison.
 */
package com.welvanex.android.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.welvanex.android.WelvaNex;
import com.welvanex.android.common.SettingsManager;
import com.welvanex.android.common.Version;
import com.welvanex.android.constant.enums.NotificationChannelType;
import com.welvanex.android.iplumcore.logger.Log;
import com.welvanex.android.model.BusinessContactsRepository;
import com.welvanex.android.util.AppUtils;
import com.welvanex.android.util.ConvertUtils;
import com.welvanex.android.util.DeviceUtils;
import com.welvanex.android.util.NotificationUtils;
import com.welvanex.android.util.PingTask;
import com.welvanex.android.util.PushUtils;
import com.welvanex.android.worker.SyncBusinessContactsAsyncTask;
import com.welvanex.android.worker.UpdateDeviceSettingsTask;

import java.util.List;

public class ReceiverUpdate extends BroadcastReceiver {
    public static final String TAG = "ReceiverUpdate";
    /**
     * Context of the latest broadcast, read by IsDataSvcAvailable on the worker thread.
     */
    private Context context;

    @Override
    public void onReceive(final Context context, Intent intent) {
        try {
            this.context = context;
            Log.log(Log.DEBUG, TAG, "onReceive called");
            if (intent != null && intent.getAction() != null && ConvertUtils.cStr(intent.getAction()).equalsIgnoreCase("android.intent.action.MY_PACKAGE_REPLACED")) {
                // The pending result stays open until runAppUpdateTasks returns; that method
                // catches every Exception, so finish is reached even when a step fails.
                final PendingResult result = goAsync();
                new Thread() {
                    public void run() {
                        runAppUpdateTasks();
                        result.finish();
                    }
                }.start();
            }
        } catch (Exception e) {
            Log.logError(TAG, "onReceive err = " + e.getMessage(), e);
        }
    }
    private void runAppUpdateTasks() {
        try {
            Log.log(Log.DEBUG, TAG, "Package Replaced. New version installed.");
            if (SettingsManager.getInstance().IsApplicationEnabled()) {
                Log.log(Log.DEBUG, TAG, "Package Replaced - App enrolled");
                if (DeviceUtils.IsDataSvcAvailable(this.context)) {
                    PushUtils.getPushToken();
                    PingTask task = new PingTask();
                    task.Ping();
                }
                //create all needed channels
                NotificationUtils.getNotificationChannelForDisplay(NotificationChannelType.CALLS_MSGS);
                NotificationUtils.getNotificationChannelForDisplay(NotificationChannelType.INCOMING_CALLS);
                NotificationUtils.getNotificationChannelForDisplay(NotificationChannelType.ACCOUNT);
                NotificationUtils.getNotificationChannelForDisplay(NotificationChannelType.SILENT);
                NotificationUtils.getNotificationChannelForDisplay(NotificationChannelType.SERVICE);


                UpdateDeviceSettingsTask sysinfoTask = new UpdateDeviceSettingsTask();
                sysinfoTask.execute("");

                // The stored version must be read here, before the write at the end of this method
                // replaces it with the current one.
                String oldAppVersion = SettingsManager.getInstance().getAppSettings().getAppVersion();
                Log.log(Log.DEBUG, TAG, "oldAppVersion: " + oldAppVersion);

                /*
                check if no old version is stored, or current version is >= 6.1.1 (special flag) && old version is < 6.1.1
                if true, sync local changed contacts fav only
                 */
                String currentAppVersion = AppUtils.getCurrentAppVersion(WelvaNex.getAppContext());
                Log.log(Log.DEBUG, TAG, "currentAppVersion: " + currentAppVersion);

                // The favorites pass applies only when both the backup plan and business contacts
                // backup are on; otherwise this block is skipped and execution goes straight to
                // storing the version.
                if(SettingsManager.getInstance().getPlumSettings().getBackupPlanSettings().isBackupPlan()
                        && SettingsManager.getInstance().getPlumSettings().getBackupPlanSettings().isBusinessContactsBackup()) {
                    boolean syncFavContacts = false;

                    // No stored version counts as crossing the boundary, so an app with no
                    // recorded version gets the favorites pass.
                    if(TextUtils.isEmpty(oldAppVersion)){
                        syncFavContacts = true;
                    } else {
                        Version currentVersion = new Version(currentAppVersion);
                        Version oldVersion = new Version(oldAppVersion);
                        Version specialVersion = new Version("6.1.1");

                        // The flag is set only when the stored version compares below 6.1.1 and
                        // the running version at or above it, so only the first update crossing
                        // 6.1.1 triggers the pass; an update starting from 6.1.1 or later leaves
                        // it false.
                        if ((oldVersion.compareTo(specialVersion) < 0) && (currentVersion.compareTo(specialVersion) >= 0)) {
                            syncFavContacts = true;
                        }
                    }

                    Log.log(Log.DEBUG, TAG, "syncFavContacts: " + syncFavContacts);

                    if(syncFavContacts) {
                        BusinessContactsRepository businessContactsRepository = new BusinessContactsRepository();
                        List<String> favContactIDs = businessContactsRepository.getFavoriteBusinessContactIDs();
                        for (String contactID : favContactIDs) {
                            // Each favorite gets the current GMT time as its modified date,
                            // marking it locally changed before the delta sync starts; an empty
                            // favorites list stamps nothing but the sync below still runs.
                            businessContactsRepository.updateContactModifiedDate(contactID, DeviceUtils.GetCurrentDateTimeInGMT());
                        }

                        // sync
                        SyncBusinessContactsAsyncTask task = new SyncBusinessContactsAsyncTask(null, SyncBusinessContactsAsyncTask.SyncMode.delta);
                        task.execute("");
                    }
                }

                // Reached only if no earlier step threw; after an exception the old version stays
                // stored, so the next package replacement repeats the comparison.
                SettingsManager.getInstance().getAppSettings().setAppVersion(currentAppVersion);

            }
        } catch (Exception e) {
            Log.logError(TAG, "runAppUpdateTasks err = " + e.getMessage(), e);
        }
    }
}
