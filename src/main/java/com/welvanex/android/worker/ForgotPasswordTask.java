/*
 * Asks the server to start a password reset for a username on a background thread, then reports
 * the outcome to a listener on the main thread. doInBackground returns the raw string from
 * NetworkUtils.resetPasswordRequest, or null when there is no data service or the call throws.
 * onPostExecute reads that string three ways. Null means no data access, and an empty string means
 * the request succeeded. Any other text is parsed with Gson as an ErrorMessage, and its
 * description goes to the error callback.
 */
package com.welvanex.android.worker;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.welvanex.android.WelvaNex;
import com.welvanex.android.R;
import com.welvanex.android.common.Responses.ErrorMessage;
import com.welvanex.android.iplumcore.logger.Log;
import com.welvanex.android.presentation.support.UIHelper;
import com.welvanex.android.util.DeviceUtils;
import com.welvanex.android.util.NetworkUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ForgotPasswordTask {

    private final static String TAG = "ForgotPasswordTask";
    private final ExecutorService executorService;
    private final Handler handler;
    private final String userName;
    private final ForgotPasswordListener listener;

    public ForgotPasswordTask(String userName, ForgotPasswordListener listener) {
        this.userName = userName;
        this.listener = listener;
        this.executorService = Executors.newSingleThreadExecutor();
        this.handler = new Handler(Looper.getMainLooper());
    }

    /**
     * Call once per instance, because the executor is shut down right after the job is queued.
     */
    public void execute() {
        onPreExecute();

        executorService.execute(() -> {
            final String result = doInBackground();
            handler.post(() -> onPostExecute(result));
        });
        executorService.shutdown();
    }

    protected String doInBackground() {

        try {
            if (!DeviceUtils.IsDataSvcAvailable(WelvaNex.getAppContext()))
                return null;

            // The string is returned as is; telling success from an error body is left to
            // onPostExecute.
            return NetworkUtils.resetPasswordRequest(userName);
        } catch (Exception err) {
            Log.logError(TAG, err.getMessage(), err);
        }
        return null;
    }

    protected void onPreExecute() {
    }

    protected void onPostExecute(String result) {
        if (listener != null) {
            if (result == null) {
                listener.onRequestError(UIHelper.getResourceText(R.string.AppNoDataAccessMsg));
            } else if (result.isEmpty()) {
                listener.onRequestComplete();
            } else {
                // Parsing runs on the main thread, after the background step has finished.
                ErrorMessage message = new Gson().fromJson(result, ErrorMessage.class);
                // The error is reported whether or not an error code is present.
                if (message.getErrorCode() != null && !message.getErrorCode().isEmpty()) {
                    listener.onRequestError(message.getErrorDescription());
                } else {
                    listener.onRequestError(message.getErrorDescription());
                }
            }
        }
    }

    public interface ForgotPasswordListener {
        void onRequestComplete();
        void onRequestError(String errorMessage);
    }
}
