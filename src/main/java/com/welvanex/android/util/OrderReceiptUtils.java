/*
 * Keeps two repeating wake-up alarms through AlarmManager: every 30 minutes for pending order
 * receipts and every 5 minutes for pending purchases. Each alarm is tied to its own broadcast
 * receiver by its own request code. Starting an alarm also stores its first due time in app
 * settings. The execute methods compare that stored time with the current time and act only once
 * it has passed, either handing each pending purchase to a SaveOrderReceiptAsyncTask or restoring
 * purchases through the billing lifecycle. Stopping or testing an alarm rebuilds the same
 * PendingIntent, so request code and receiver class must match across start, stop and check.
 */
package com.welvanex.android.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.welvanex.android.WelvaNex;
import com.welvanex.android.common.SaveOrderReceiptAndPurchase;
import com.welvanex.android.common.SettingsManager;
import com.welvanex.android.iplumcore.logger.Log;
import com.welvanex.android.receiver.ReceiverAlarmPendingOrderReceipt;
import com.welvanex.android.receiver.ReceiverAlarmSaveOrderReceipt;
import com.welvanex.android.worker.SaveOrderReceiptAsyncTask;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

public class OrderReceiptUtils {
    private static final String TAG = "OrderReceiptUtils";

    /*******  Save Order Receipt - Start ********** */
    public static void startAlarmService_SaveOrderReceipt() {
        // The first trigger is one interval after now, then once every interval: a start at time T
        // fires at T+1,800,000 ms, T+3,600,000 ms and so on. Request code 8 with the same receiver
        // and FLAG_UPDATE_CURRENT yields an equal PendingIntent, so starting again replaces the
        // earlier alarm instead of adding a second one.
        try {
            int UNIQUE_REQUEST_CODE = 8;
            Context context = WelvaNex.getAppContext();
            AlarmManager mgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            Intent alarmServiceIntent = new Intent(context, ReceiverAlarmSaveOrderReceipt.class);
            long interval = OrderReceiptUtils.getSaveOrderReceiptInterval();
            Calendar calendar = Calendar.getInstance();

            calendar.setTimeInMillis(System.currentTimeMillis() + interval);
            int iMutableFlag = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;

            PendingIntent pi = PendingIntent.getBroadcast(context, UNIQUE_REQUEST_CODE, alarmServiceIntent, iMutableFlag);
            mgr.setRepeating(AlarmManager.RTC_WAKEUP,
                    calendar.getTimeInMillis(),
                    interval, pi);

            //update next sync time
            updateSaveOrderReceiptNextSyncTime();
        } catch (Exception e) {
            Log.logError(TAG, "startAlarmService_SaveOrderReceipt err = " + e.getMessage(), e);
        }
    }

    /**
     * Cancelling needs a PendingIntent equal to the scheduled one, hence code 8 and the same
     * receiver class. pi.cancel() also discards the PendingIntent, so a later FLAG_NO_CREATE
     * lookup in isSaveOrderReceiptAlarmRunning finds none.
     */
    public static void stopAlarmService_SaveOrderReceipt() {
        try {
            int UNIQUE_REQUEST_CODE = 8;
            Context context = WelvaNex.getAppContext();
            AlarmManager mgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            Intent alarmServiceIntent = new Intent(context, ReceiverAlarmSaveOrderReceipt.class);
            int iMutableFlag = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;

            PendingIntent pi = PendingIntent.getBroadcast(context, UNIQUE_REQUEST_CODE, alarmServiceIntent, iMutableFlag);

            mgr.cancel(pi);
            pi.cancel();
        } catch (Exception e) {
            Log.logError(TAG, "stopAlarmService_SaveOrderReceipt err = " + e.getMessage(), e);

        }
    }

    /**
     * FLAG_NO_CREATE returns null instead of creating one, so true means a matching PendingIntent
     * exists. An exception is reported as running.
     */
    public static boolean isSaveOrderReceiptAlarmRunning() {
        try {

            int UNIQUE_REQUEST_CODE = 8;

            Context context = WelvaNex.getAppContext();

            Intent alarmServiceIntent = new Intent(context, ReceiverAlarmSaveOrderReceipt.class);

            PendingIntent pi = PendingIntent.getBroadcast(context, UNIQUE_REQUEST_CODE, alarmServiceIntent, PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE);

            return (pi != null);
        } catch (Exception e) {
            Log.logError(TAG, "isSaveOrderReceiptAlarmRunning err = " + e.getMessage(), e);

            return true;
        }
    }

    public static long getSaveOrderReceiptInterval() {

        // This is every 30 mins
        long interval = 1000 * 60 * 30;

        Log.log(Log.DEBUG, TAG, "getSaveOrderReceiptInterval in ms = " + interval);

        return interval;
    }

    private static void updateSaveOrderReceiptNextSyncTime() {
        try {

            long interval = OrderReceiptUtils.getSaveOrderReceiptInterval();
            // Now plus 1,800,000 ms, close to the alarm's first trigger; executeSaveOrderReceipt
            // reads it back.
            long lScheduledTime = System.currentTimeMillis() + interval;
            SettingsManager.getInstance().getAppSettings().setScheduledSaveOrderReceiptTimeInMilliSec(lScheduledTime, true);

        } catch (Exception e) {
            Log.logError(TAG, "updateSaveOrderReceiptNextSyncTime Err: " + e.getMessage(), e);

        }
    }

    public static void executeSaveOrderReceipt() {
        try {

            // Get the scheduled Alarm Time.
            long scheduledTime = SettingsManager.getInstance().getAppSettings().getScheduledSaveOrderReceiptTimeInMilliSec();
            Log.log(Log.DEBUG, TAG, "scheduledTime = " + scheduledTime);

            // A stored time of zero or less means nothing is scheduled, and nothing is done.
            if (scheduledTime > 0) {
                Calendar NowTime = Calendar.getInstance();
                long nowTimeInMilliSec = NowTime.getTimeInMillis();
                Log.log(Log.DEBUG, TAG, "Now Time in ms = " + nowTimeInMilliSec);

                Calendar ScheduledAlarmTime = Calendar.getInstance();
                Date dateScheduledAlarmTime = new Date(scheduledTime);
                ScheduledAlarmTime.setTime(dateScheduledAlarmTime);
                long scheduledTimeInMilliSec = ScheduledAlarmTime.getTimeInMillis();
                Log.log(Log.DEBUG, TAG, "Scheduled Time in ms = " + scheduledTimeInMilliSec);

                // before is strict: a stored time of 1,000,000 ms with now at 1,000,500 ms
                // processes, while equal times do not.
                if (ScheduledAlarmTime.before(NowTime)) {

                    // trigger a data sync now.
                    Log.log(Log.INFO, TAG, "SaveOrderReceipt  scheduled time is in past...sync now ");

                    // Nothing here moves the stored time forward, so once it has passed, every
                    // later call processes again until a start call rewrites it.
                    processPendingSaveOrderReceipts();
                }
            }
        } catch (Exception e) {
            Log.logError(TAG, "executeSaveOrderReceipt Err = " + e.getMessage(), e);
        }
    }

    public static void processPendingSaveOrderReceipts() {
        // A null or empty map does nothing. Each entry gets its own task, started with an empty
        // string argument. The tasks run asynchronously, so this returns before they finish, and
        // nothing here removes entries from the map.
        HashMap<String, SaveOrderReceiptAndPurchase> pendingSORs = SettingsManager.getInstance().getAppSettings().getPendingPurchases();
        if (pendingSORs != null && !pendingSORs.isEmpty()) {
            Log.log(Log.DEBUG, TAG, "ReceiverAlarmSaveOrderReceipt execute pending SOR requests");
            for (SaveOrderReceiptAndPurchase saveOrderReceiptAndPurchase : pendingSORs.values()) {
                SaveOrderReceiptAsyncTask saveOrderReceiptAsyncTask = new SaveOrderReceiptAsyncTask(saveOrderReceiptAndPurchase);
                saveOrderReceiptAsyncTask.execute("");
            }
        }
    }

    /**
     * Synchronized on the class, so calls to it never overlap. The map is read again after
     * removal, and when it is null or empty the 30-minute alarm is stopped. An exception in either
     * step is logged and the alarm is left as it was.
     */
    public static synchronized void removePendingSaveOrderReceipt(String purchaseToken) {
        try {
            Log.log(Log.DEBUG, TAG, "removePendingSaveOrderReceipt purchaseToken: " + purchaseToken);
            SettingsManager.getInstance().getAppSettings().removePendingPurchase(purchaseToken);

            HashMap<String, SaveOrderReceiptAndPurchase> pendingSORs = SettingsManager.getInstance().getAppSettings().getPendingPurchases();
            if (pendingSORs == null || pendingSORs.isEmpty()) {
                OrderReceiptUtils.stopAlarmService_SaveOrderReceipt();
            }

        } catch (Exception e) {
            Log.logError(TAG, "removePendingSaveOrderReceipt", e);
        }
    }

    /*******  Save Order Receipt - End ********** */

    /**
     * ================== Pending Order Receipt - START ====================
     **/
    public static void startAlarmService_PendingOrderReceipt() {
        // Same pattern as the save alarm, with request code 9 and a 5-minute interval, so the
        // first trigger is 300,000 ms after now. The different code and receiver keep the two
        // alarms apart.
        try{
            int UNIQUE_REQUEST_CODE = 9;
            Context context = WelvaNex.getAppContext();
            AlarmManager mgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            Intent alarmServiceIntent = new Intent(context, ReceiverAlarmPendingOrderReceipt.class);
            long interval = OrderReceiptUtils.getPendingOrderReceiptInterval();
            Calendar calendar = Calendar.getInstance();

            calendar.setTimeInMillis(System.currentTimeMillis() + interval);
            int iMutableFlag = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;

            PendingIntent pi = PendingIntent.getBroadcast(context, UNIQUE_REQUEST_CODE, alarmServiceIntent, iMutableFlag);
            mgr.setRepeating(AlarmManager.RTC_WAKEUP,
                    calendar.getTimeInMillis(),
                    interval, pi);

            //update next sync time
            updateNextPendingSyncTime();
        } catch (Exception e) {
            Log.logError(TAG, "startAlarmService_PendingOrderReceipt err = " + e.getMessage(), e);

        }
    }

    public static void stopAlarmService_PendingOrderReceipt() {
        try {
            int UNIQUE_REQUEST_CODE = 9;
            Context context = WelvaNex.getAppContext();
            AlarmManager mgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            Intent alarmServiceIntent = new Intent(context, ReceiverAlarmPendingOrderReceipt.class);
            int iMutableFlag = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;

            // Must match the start call's code 9 and receiver class to find the scheduled alarm.
            PendingIntent pi = PendingIntent.getBroadcast(context, UNIQUE_REQUEST_CODE, alarmServiceIntent, iMutableFlag);

            mgr.cancel(pi);
            pi.cancel();
        } catch (Exception e) {
            Log.logError(TAG, "stopAlarmService_PendingOrderReceipt err = " + e.getMessage(), e);
        }
    }

    public static boolean isPendingOrderReceiptAlarmRunning() {
        try {

            int UNIQUE_REQUEST_CODE = 9;

            Context context = WelvaNex.getAppContext();

            Intent alarmServiceIntent = new Intent(context, ReceiverAlarmPendingOrderReceipt.class);

            // As in isSaveOrderReceiptAlarmRunning: null means no matching PendingIntent, and an
            // exception counts as running.
            PendingIntent pi = PendingIntent.getBroadcast(context, UNIQUE_REQUEST_CODE, alarmServiceIntent, PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE);

            return (pi != null);
        } catch (Exception e) {
            Log.logError(TAG, "isPendingOrderReceiptAlarmRunning err = " + e.getMessage(), e);

            return true;
        }
    }

    public static long getPendingOrderReceiptInterval() {

        // This is every 5 mins
        long interval = 1000 * 60 * 5;

        Log.log(Log.DEBUG, TAG, "getPendingOrderReceiptInterval in ms = " + interval);

        return interval;
    }

    public static void updateNextPendingSyncTime() {
        try {

            long interval = OrderReceiptUtils.getPendingOrderReceiptInterval();
            // Now plus 300,000 ms; executePendingOrderReceipt reads it back. Public, so callers
            // other than the start method can set it as well.
            long lScheduledTime = System.currentTimeMillis() + interval;
            SettingsManager.getInstance().getAppSettings().setScheduledPendingOrderReceiptTimeInMilliSec(lScheduledTime);

        } catch (Exception e) {
            Log.logError(TAG, "updateSaveOrderReceiptNextSyncTime Err: " + e.getMessage(), e);

        }
    }

    public static void executePendingOrderReceipt() {
        try {

            // Get the scheduled Alarm Time.
            long scheduledTime = SettingsManager.getInstance().getAppSettings().getScheduledPendingOrderReceiptTimeInMilliSec();
            Log.log(Log.DEBUG, TAG, "scheduledTime = " + scheduledTime);

            // Acts only when the stored time is positive and strictly earlier than now, as in
            // executeSaveOrderReceipt; the stored time is not advanced here either.
            if (scheduledTime > 0) {
                Calendar NowTime = Calendar.getInstance();
                long nowTimeInMilliSec = NowTime.getTimeInMillis();
                Log.log(Log.DEBUG, TAG, "Now Time in ms = " + nowTimeInMilliSec);

                Calendar ScheduledAlarmTime = Calendar.getInstance();
                Date dateScheduledAlarmTime = new Date(scheduledTime);
                ScheduledAlarmTime.setTime(dateScheduledAlarmTime);
                long scheduledTimeInMilliSec = ScheduledAlarmTime.getTimeInMillis();
                Log.log(Log.DEBUG, TAG, "Scheduled Time in ms = " + scheduledTimeInMilliSec);

                if (ScheduledAlarmTime.before(NowTime)) {

                    // trigger a data sync now.
                    Log.log(Log.INFO, TAG, "PendingOrderReceipt  scheduled time is in past...sync now ");
                    // A past due time alone is not enough: purchases are restored only when the
                    // pending-SKU flag is set. The cast requires the application context to be the
                    // WelvaNex application.
                    if(SettingsManager.getInstance().getAppSettings().getPendingSKU()){
                        ((WelvaNex) WelvaNex.getAppContext()).getBillingClientLifecycle().restorePurchases();
                    }
                }
            }
        } catch (Exception e) {
            Log.logError(TAG, "executePendingOrderReceipt Err = " + e.getMessage(), e);
        }
    }
    /**
     * ================== Pending Order Receipt - END ====================
     **/
}
