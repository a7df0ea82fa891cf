/*
 * Runs one send-enrollment-code request off the main thread and reports the outcome to a listener
 * on the main thread. execute calls onPreExecute on the caller's thread, hands doInBackground to a
 * private single-thread executor, then posts onPostExecute to a Handler bound to the main Looper.
 * doInBackground yields null when no data service is available or the call throws. onPostExecute
 * turns that null, a non-empty error code, or a clean response into one listener callback.
 */
package com.welvanex.android.worker;

import android.os.Handler;
import android.os.Looper;

import com.welvanex.android.WelvaNex;
import com.welvanex.android.R;
import com.welvanex.android.common.Requests.SendEnrollmentCodeRequest;
import com.welvanex.android.common.Responses.SendEnrollmentCodeResponse;
import com.welvanex.android.iplumcore.logger.Log;
import com.welvanex.android.presentation.support.UIHelper;
import com.welvanex.android.util.DeviceUtils;
import com.welvanex.android.util.NetworkUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SendEnrollmentCodeTask {

    private static final String TAG = "SendEnrollmentCodeTask";
    private final SendEnrollmentCodeRequest request;

    public interface SendEnrollmentListener {
        void onSendEnrollmentCodeComplete(SendEnrollmentCodeResponse response);
        void onSendEnrollmentCodeError(String errorStr);
    }
    private final SendEnrollmentListener listener;
    private final ExecutorService executorService;
    private final Handler handler;
    public SendEnrollmentCodeTask(SendEnrollmentCodeRequest request, SendEnrollmentListener listener) {
        this.request = request;
        this.listener = listener;
        // Each task owns its own executor, which is shut down from inside the submitted job, so
        // calling execute again after the first job has finished is rejected with
        // RejectedExecutionException.
        this.executorService = Executors.newSingleThreadExecutor();
        this.handler = new Handler(Looper.getMainLooper());
    }

    public void execute() {
        onPreExecute();

        executorService.execute(() -> {
            SendEnrollmentCodeResponse response = doInBackground();
            handler.post(() -> onPostExecute(response));
            executorService.shutdown();
        });
    }

    protected void onPreExecute() {
    }

    protected SendEnrollmentCodeResponse doInBackground() {
        SendEnrollmentCodeResponse response = null;
        try {
            if (DeviceUtils.IsDataSvcAvailable(WelvaNex.getAppContext())) {
                response = NetworkUtils.sendEnrollmentCode(this.request);
            }
        } catch (Exception e) {
            Log.logError(TAG, "sendEnrollmentCode err = " + e.getMessage(), e);
        }
        return response;
    }

    protected void onPostExecute(SendEnrollmentCodeResponse response) {
        if(listener != null) {
            // Null covers both a missing data service and a thrown exception, so both cases show
            // the generic no-data-access text.
            if (response == null) {
                listener.onSendEnrollmentCodeError(UIHelper.getResourceText(R.string.AppNoDataAccessMsg));
            } else {
                String errorCode = response.getErrorCode();
                // A null error code and an empty one both count as success.
                if (errorCode != null && !errorCode.isEmpty()) {
                    listener.onSendEnrollmentCodeError(response.getErrorDescription());
                } else {
                    listener.onSendEnrollmentCodeComplete(response);
                }
            }
        }
    }
}
