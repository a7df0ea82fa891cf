/*
 * Schedules and tracks the repeating ping alarm that wakes ReceiverAlarmPing, and keeps the next
 * expected ping time in app settings. The interval comes from Plum settings, in hours. Starting
 * the alarm also stores now plus one interval as the next ping time, and
 * executePendingSyncPolicies pings at once when that stored time has passed. Start, stop and the
 * running check each build the same broadcast PendingIntent, with the same receiver and request
 * code, so all three refer to one alarm.
 */
package com.welvanex.android.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.welvanex.android.WelvaNex;
import com.welvanex.android.common.SettingsManager;
import com.welvanex.android.constant.RequestCodes;
import com.welvanex.android.iplumcore.logger.Log;
import com.welvanex.android.receiver.ReceiverAlarmPing;

import java.util.Calendar;
import java.util.Date;

public class PingUtils {
  private static final String TAG = " PingUtils ";

  public static void executePendingSyncPolicies() {
    try {
      long scheduledTimeInMilli =
              SettingsManager.getInstance().getAppSettings()
                      .getScheduledPingTimeInMilliSec();
      // A stored time of zero or less means no ping is scheduled, so nothing runs.
      if (scheduledTimeInMilli > 0) {
        Calendar nowCalendar = Calendar.getInstance();
        Calendar scheduledCalendar = Calendar.getInstance();

        Date date =
                new Date(ConvertUtils.cLong(scheduledTimeInMilli));
        scheduledCalendar.setTime(date);

        // Only an overdue time triggers an immediate ping, and the stored time is left unchanged
        // here.
        if (scheduledCalendar.before(nowCalendar)) {
          Log.log(Log.INFO, TAG, "ping scheduled time is in past...ping now ");

          PingTask task = new PingTask();
          task.Ping();
        }
      }
    } catch (Exception err) {
      Log.logError(TAG, "executePendingSyncPolicies Err = "
              + err.getMessage(), err);
    }
  }

  public static long getPingInterval() {
    // One hour, which is kept if reading the setting throws.
    long milliSec = 60 * 60 * 1000;
    try {
      int ping_Interval = SettingsManager.getInstance().getPlumSettings()
              .getPinginterval();// in Hours
      // An interval of 0 hours is treated as 1 hour.
      if (ping_Interval == 0)
        ping_Interval = 1;
      // The 1000L makes the last multiply long: 1000 hours gives 3,600,000 in int arithmetic, then
      // 3,600,000,000 ms, which is beyond the int range. For 6 hours the result is 21,600,000 ms.
      milliSec = ping_Interval * 60 * 60 * 1000L;
    } catch (Exception err) {
      Log.logError(TAG, "getPingInterval Err: " + err.getMessage(), err);
    }

    return milliSec;
  }

  public static void updateNextPingTime() {
    try {
      long milliSec = getPingInterval();
      milliSec = System.currentTimeMillis() + milliSec;
      SettingsManager.getInstance().getAppSettings()
              .setScheduledPingTimeInMilliSec(milliSec);
    } catch (Exception err) {
      Log.logError(TAG, " updateNextPingTime Err: " + err.getMessage(), err);
    }
  }

  public static void StopAlarmService_Ping() {
    try {
      Context globalContext = WelvaNex.getAppContext();
      AlarmManager alarmMgr = (AlarmManager) globalContext
              .getSystemService(Context.ALARM_SERVICE);

      Intent cancelIntent = new Intent(globalContext, ReceiverAlarmPing.class);
      PendingIntent cancelPendingIntent = PendingIntent.getBroadcast(
              globalContext, RequestCodes.Alarm_Ping, cancelIntent,
              PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
      // Cancelling both the alarm and the PendingIntent means the FLAG_NO_CREATE lookup in
      // isPingAlarmRunning finds nothing afterwards.
      alarmMgr.cancel(cancelPendingIntent);
      cancelPendingIntent.cancel();
    } catch (Exception e) {
      Log.logError(TAG, " StopAlarmService_Ping err = " + e.getMessage(), e);
    }
  }

  public static void StartAlarmService_Ping() {
    try {
      Context globalContext = WelvaNex.getAppContext();
      long intervalInMilliSec = getPingInterval();

      Calendar calendar = Calendar.getInstance();
      calendar.setTimeInMillis(System.currentTimeMillis()
              + intervalInMilliSec);

      Intent intent = new Intent(globalContext, ReceiverAlarmPing.class);
      PendingIntent pendingIntent = PendingIntent.getBroadcast(globalContext, RequestCodes.Alarm_Ping, intent,
              PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

      AlarmManager alarmMgr = (AlarmManager) globalContext
              .getSystemService(Context.ALARM_SERVICE);
      // The first trigger is one interval from now, and the alarm then repeats at that interval;
      // RTC_WAKEUP uses wall-clock time and wakes the device.
      alarmMgr.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(),
              intervalInMilliSec, pendingIntent);
      updateNextPingTime();
    } catch (Exception e) {
      Log.logError(TAG, " StartAlarmService_Ping err = " + e.getMessage(), e);
    }

  }

  public static boolean isPingAlarmRunning() {
    boolean alarmRunning = true;
    try {
      Context context = WelvaNex.getAppContext();
      Intent intent = new Intent(context, ReceiverAlarmPing.class);
      PendingIntent pendingIntent = PendingIntent.getBroadcast(context, RequestCodes.Alarm_Ping, intent,
              PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE);
      // FLAG_NO_CREATE returns null when no matching PendingIntent exists; if the lookup throws,
      // the alarm is reported as running.
      alarmRunning = (pendingIntent != null);

    } catch (Exception err) {
      Log.logError(TAG, "isPingAlarmRunning err = "
              + err.getMessage(), err);
    }
    return alarmRunning;
  }


}
