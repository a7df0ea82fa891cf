/*
 * Runs device enrollment as a background sequence and reports each stage and the final outcome to
 * a listener on the main thread. execute hands doInBackground to a single-thread executor.
 * doInBackground posts step changes through the main-looper handler, registers the device and
 * completes enrollment. On success it then sets up push, notification channels, product details,
 * device settings, SIP and crash-reporting keys. Its boolean result is posted to onPostExecute.
 * Because step posts and the result post go through the same handler from the same thread, the
 * listener sees every step before the outcome.
 */
package com.welvanex.android.worker;

import android.os.Handler;
import android.os.Looper;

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
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class EnrollTask {

    private final static String TAG = "EnrollTask";
    private final ExecutorService executorService;
    private final Handler handler;
    private final boolean isNewUser;
    private final EnrollmentListener listener;

    public EnrollTask(boolean isNewUser, EnrollmentListener listener) {
        this.isNewUser = isNewUser;
        this.listener = listener;
        // Each instance owns its own executor, which execute shuts down right after queuing the
        // job. So execute works once per instance; a second call would be rejected by the
        // shut-down executor.
        this.executorService = Executors.newSingleThreadExecutor();
        this.handler = new Handler(Looper.getMainLooper());
    }

    public void execute() {
        onPreExecute();

        executorService.execute(() -> {
            final boolean result = doInBackground();
            // Posting to the main-looper handler makes onPostExecute run on the UI thread, like an
            // AsyncTask callback.
            handler.post(() -> onPostExecute(result));
        });
        executorService.shutdown();
    }

    /**
     * Called from the worker thread; the post moves onStepChanged, and so the listener call, onto
     * the main thread.
     */
    protected void updateEnrollmentStep(EnrollmentStep step) {
        handler.post(() -> onStepChanged(step));
    }

    protected void onStepChanged(EnrollmentStep step) {
        if (listener != null) listener.onEnrollmentStepChange(step);
    }

    /**
     * Returns true only when enrollment completes. Missing data service, a failed device
     * registration, or any exception returns false.
     */
    protected boolean doInBackground() {

        try {
            if (!DeviceUtils.IsDataSvcAvailable(WelvaNex.getAppContext()))
                return false;

            updateEnrollmentStep(EnrollmentStep.REGISTER_DEVICE);
            if (!NetworkUtils.registerDevice(isNewUser)) return false;

            updateEnrollmentStep(EnrollmentStep.PING);
            // The setup below runs only when this call reports completion; otherwise its false
            // result is returned unchanged.
            boolean enrollComplete = NetworkUtils.completeEnrollment();

            if (enrollComplete) {
                PushUtils.getPushToken();
                if (isNewUser) {
                    // For a new user every channel is deleted before the missing ones are
                    // recreated below.
                    NotificationUtils.deleteAllNotificationChannels();
                }

                // The saved channel metadata decides which channels already exist; when the map is
                // null, all five channel types are created.
                HashMap notificationChannels = SettingsManager.getInstance().getAppSettings().getNotificationsChannelsMetaData();
                Log.log(Log.DEBUG, TAG, "notificationChannels: " + new Gson().toJson(notificationChannels));

                // Each of the five blocks creates its channel type only if that key is absent from
                // the map, passing false as the second metadata argument.
                if (notificationChannels == null || !notificationChannels.containsKey(NotificationChannelType.CALLS_MSGS)) {
                    NotificationChannelMetaData notificationChannelMetaData
                            = new NotificationChannelMetaData(NotificationChannelType.CALLS_MSGS, false);
                    NotificationUtils.createNotificationChannel(notificationChannelMetaData);
                }

                if (notificationChannels == null || !notificationChannels.containsKey(NotificationChannelType.INCOMING_CALLS)) {
                    NotificationChannelMetaData notificationChannelMetaData
                            = new NotificationChannelMetaData(NotificationChannelType.INCOMING_CALLS, false);
                    NotificationUtils.createNotificationChannel(notificationChannelMetaData);
                }

                if (notificationChannels == null || !notificationChannels.containsKey(NotificationChannelType.ACCOUNT)) {
                    NotificationChannelMetaData notificationChannelMetaData
                            = new NotificationChannelMetaData(NotificationChannelType.ACCOUNT, false);
                    NotificationUtils.createNotificationChannel(notificationChannelMetaData);
                }

                if (notificationChannels == null || !notificationChannels.containsKey(NotificationChannelType.SILENT)) {
                    NotificationChannelMetaData notificationChannelMetaData
                            = new NotificationChannelMetaData(NotificationChannelType.SILENT, false);
                    NotificationUtils.createNotificationChannel(notificationChannelMetaData);
                }

                if (notificationChannels == null || !notificationChannels.containsKey(NotificationChannelType.SERVICE)) {
                    NotificationChannelMetaData notificationChannelMetaData
                            = new NotificationChannelMetaData(NotificationChannelType.SERVICE, false);
                    NotificationUtils.createNotificationChannel(notificationChannelMetaData);
                }

                // Load all product details through the billing client
                ((WelvaNex) WelvaNex.getAppContext()).getBillingClientLifecycle().getAllProductDetails();

                // Fetch the server device settings
                NetworkUtils.updateDeviceSettings();
                SipUtils.initSipService();
                LogEventUtils.setCrashlyticsKeys();
            }
            // A completed enrollment returns true even though the setup steps above have no result
            // of their own to check.
            return enrollComplete;

        } catch (Exception err) {
            Log.logError(TAG, err.getMessage(), err);
        }
        return false;
    }

    protected void onPreExecute() {
    }

    protected void onPostExecute(boolean enrollComplete) {
        if (listener != null) {
            if (!enrollComplete) {
                // Failure always shows the generic registration-failed text, because
                // doInBackground passes back no reason.
                listener.onEnrollmentFailed(UIHelper.getResourceText(R.string.enrollment_RegistrationFailed));
            } else {
                // Completion events are logged before the listener is told; every callback is
                // skipped when the listener is null.
                LogEventUtils.LogEnrollComplete();
                LogEventUtils.LogStartPageCalled();

                listener.onEnrollmentComplete();
            }
        }
    }

    public interface EnrollmentListener {
        void onEnrollmentStepChange(EnrollmentStep step);
        void onEnrollmentFailed(String errorMessage);
        void onEnrollmentComplete();
    }

    public enum EnrollmentStep {
        REGISTER_DEVICE, PING
    }

}
