/*
 * Starts enrollment for a user name and country with one network call on a private single-thread
 * executor, and delivers the result to a listener on the main thread. execute runs onPreExecute on
 * the calling thread, queues doInBackground, and posts onPostExecute through a main-Looper
 * Handler. The listener gets one error or success callback per run.
 */
package com.welvanex.android.worker;

import android.os.Handler;
import android.os.Looper;

import com.welvanex.android.WelvaNex;
import com.welvanex.android.R;
import com.welvanex.android.common.Responses.StartEnrollmentResponse;
import com.welvanex.android.iplumcore.logger.Log;
import com.welvanex.android.presentation.support.UIHelper;
import com.welvanex.android.util.DeviceUtils;
import com.welvanex.android.util.NetworkUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class StartEnrollmentTask {

    private static final String TAG = "StartEnrollmentTask";

    public interface StartEnrollmentAPIListener {
        void onStartEnrollmentAPISuccess(StartEnrollmentResponse response);

        void onStartEnrollmentAPIError(String errorStr);
    }

    private final StartEnrollmentAPIListener listener;
    private final ExecutorService executorService;
    private final Handler handler;
    private final String userName;
    private final String country;

    public StartEnrollmentTask(String userName, String country, StartEnrollmentAPIListener listener) {
        this.userName = userName;
        this.country = country;
        this.listener = listener;
        this.executorService = Executors.newSingleThreadExecutor();
        this.handler = new Handler(Looper.getMainLooper());
    }

    public void execute() {
        onPreExecute();

        executorService.execute(new Runnable() {
            @Override
            public void run() {
                StartEnrollmentResponse response = doInBackground();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        onPostExecute(response);
                    }
                });
            }});
        // Shutting down right after submitting still lets the queued job run to completion. Any
        // later execute on this instance is rejected with RejectedExecutionException.
        executorService.shutdown();
    }

    protected void onPreExecute() {
    }

    protected StartEnrollmentResponse doInBackground() {
        StartEnrollmentResponse response = null;
        try {
            if (DeviceUtils.IsDataSvcAvailable(WelvaNex.getAppContext())) {
                response = NetworkUtils.startEnrollment(userName, country);
            }
        } catch (Exception ex) {
            // A thrown exception leaves response null, and onPostExecute reports that the same way
            // as a missing data service.
            Log.logError(TAG, ex.getMessage(), ex);
        }
        return response;
    }

    protected void onPostExecute(StartEnrollmentResponse response) {
        // With a null listener the result is dropped silently.
        if (listener != null) {
            if (response == null) {
                listener.onStartEnrollmentAPIError(UIHelper.getResourceText(R.string.AppNoDataAccessMsg));
            } else {
                String errorCode = response.getErrorCode();
                // Any non-empty error code goes to the error callback with the response's
                // description, while a null or empty code means success.
                if (errorCode != null && !errorCode.isEmpty()) {
                    listener.onStartEnrollmentAPIError(response.getErrorDescription());
                } else {
                    listener.onStartEnrollmentAPISuccess(response);
                }
            }
        }
    }
}
