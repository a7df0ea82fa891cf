/*
 * Registers the device with the server on a background thread and reports the outcome to an
 * EnrollmentListener on the UI thread. doInBackground records success in the status field. Only
 * after a successful registration does it set up the push token, notification channels, product
 * details, device settings and SIP service. onPostExecute reads that field rather than its
 * argument. doProgress lets the running task publish progress, which onProgressUpdate turns into
 * one of two messages.
 */
package com.welvanex.android.worker;

import android.os.AsyncTask;

import com.google.gson.Gson;
import com.welvanex.android.WelvaNex;
import com.welvanex.android.R;
import com.welvanex.android.common.NotificationChannelMetaData;
import com.welvanex.android.common.SettingsManager;
import com.welvanex.android.constant.enums.NotificationChannelType;
import com.welvanex.android.iplumcore.logger.Log;
import com.welvanex.android.presentation.support.UIHelper;
import com.welvanex.android.util.DeviceUtils;
import com.welvanex.android.util.LogEventUtils;
import com.welvanex.android.util.NetworkUtils;
import com.welvanex.android.util.NotificationUtils;
import com.welvanex.android.util.PushUtils;
import com.welvanex.android.util.SipUtils;

import java.util.HashMap;

public class EnrollAsyncTask extends AsyncTask<Object, Void, Object> {
    private static final String TAG = "EnrollAsyncTask";

    /**
     * Stays false when no data service is available or any step throws, which onPostExecute
     * reports as a failed enrollment.
     */
    boolean status = false;
    boolean firstUpdate = false;
    /**
     * Passed to NetworkUtils.registerDevice and, when true, also makes doInBackground delete all
     * notification channels before the channel checks below.
     */
    boolean clear = false;

    EnrollmentListener listener;

    public EnrollAsyncTask(boolean clear, EnrollmentListener listener) {
        this.clear = clear;
        this.listener = listener;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

    }

    @Override
    protected Object doInBackground(Object... objects) {
        try {
            if (DeviceUtils.IsDataSvcAvailable(WelvaNex.getAppContext())) {
                status = NetworkUtils.registerDevice(clear);
                if (status) {
                    PushUtils.getPushToken();
                    if (clear)
                        NotificationUtils.deleteAllNotificationChannels();
                    // Stored channel metadata decides which channels are created: each of the four
                    // types is created only when the map is null or lacks its key, so a type
                    // already present is not recreated.
                    HashMap notificationChannels = SettingsManager.getInstance().getAppSettings().getNotificationsChannelsMetaData();
                    Log.log(Log.DEBUG, TAG, "notificationChannels: " + new Gson().toJson(notificationChannels));

                    if (notificationChannels == null || !notificationChannels.containsKey(NotificationChannelType.CALLS_MSGS))
                        NotificationUtils.createNotificationChannel(new NotificationChannelMetaData(NotificationChannelType.CALLS_MSGS, false));

                    if (notificationChannels == null || !notificationChannels.containsKey(NotificationChannelType.ACCOUNT))
                        NotificationUtils.createNotificationChannel(new NotificationChannelMetaData(NotificationChannelType.ACCOUNT, false));

                    if (notificationChannels == null || !notificationChannels.containsKey(NotificationChannelType.SILENT))
                        NotificationUtils.createNotificationChannel(new NotificationChannelMetaData(NotificationChannelType.SILENT, false));

                    if (notificationChannels == null || !notificationChannels.containsKey(NotificationChannelType.SERVICE))
                        NotificationUtils.createNotificationChannel(new NotificationChannelMetaData(NotificationChannelType.SERVICE, false));

                    ((WelvaNex) WelvaNex.getAppContext()).getBillingClientLifecycle().getAllProductDetails();
                    NetworkUtils.updateDeviceSettings();

                    SipUtils.initSipService();
                    LogEventUtils.setCrashlyticsKeys();
                }
            }
        } catch (Exception ex) {
            // Any exception from registration or the setup steps after it turns the whole
            // enrollment into a failure, even if the device registration itself succeeded.
            status = false;
        }

        return status;
    }

    @Override
    protected void onPostExecute(Object o) {

        // Both branches tolerate a null listener; the analytics events are logged only on success.
        if (!status) {
            if (listener != null)
                listener.onEnrollmentFailed(UIHelper.getResourceText(R.string.enrollment_RegistrationFailed));
        } else {
            LogEventUtils.LogEnrollComplete();
            LogEventUtils.LogStartPageCalled();
            if (listener != null)
                listener.onEnrollmentComplete();
        }
    }

    public void doProgress() {
        publishProgress();
    }

    @Override
    protected void onProgressUpdate(Void... values) {
        // The first published progress reports applying settings and every later one reports
        // securing data; the flag is only touched here, on the UI thread.
        if (!firstUpdate) {
            if (listener != null)
                listener.onEnrollmentProgress(UIHelper.getResourceText(R.string.enrollment_ApplyingSettings));
            firstUpdate = true;
        } else {
            if (listener != null)
                listener.onEnrollmentProgress(UIHelper.getResourceText(R.string.enrollment_SecuringData));
        }
        super.onProgressUpdate(values);
    }

    public interface EnrollmentListener {
        public void onEnrollmentProgress(String progress);

        public void onEnrollmentComplete();

        public void onEnrollmentFailed(String reason);
    }


}
