/*
 * Verifies an enrollment or two-factor code with the server, using a single-thread executor for
 * the network call and a main-looper Handler to deliver the result. execute runs onPreExecute on
 * the calling thread, queues doInBackground, then posts onPostExecute to the main thread. The
 * server result is a string. Null means the call could not be made, empty means success, and any
 * other text is parsed as an error JSON whose description goes to the listener.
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

public class VerifyEnrollmentCodeTask {
    /**
     * Created per task and shut down right after its single job is queued, so a second execute
     * call on the same instance is rejected.
     */
    private final ExecutorService executorService;
    private final Handler handler;

    private final String code;
    private final String userID;
    private final VerifyEnrollmentListener listener;
    private static final String TAG = "VerifyEnrollmentCodeTask";
    private final boolean Is2FACode;
    public VerifyEnrollmentCodeTask(String code, String userID,Boolean is2FA, VerifyEnrollmentListener listener) {
        this.code = code;
        this.userID = userID;
        Is2FACode = is2FA;
        this.listener = listener;
        this.executorService = Executors.newSingleThreadExecutor();
        this.handler = new Handler(Looper.getMainLooper());
    }

    public void execute() {
        onPreExecute();
        executorService.execute(() -> {
            // Background work
            String result = doInBackground();
            // Switch to main thread
            handler.post(() -> onPostExecute(result));
        });
        // shutdown lets the already queued job finish; it only stops new submissions.
        executorService.shutdown();
    }

    protected void onPreExecute() {
        // Preparation before the background operation.
    }

    protected String doInBackground() {
        try {
            if (DeviceUtils.IsDataSvcAvailable(WelvaNex.getAppContext())) {
                return NetworkUtils.verifyEnrollmentCode(code, userID,Is2FACode);
            }
        } catch (Exception e) {
            Log.logError(TAG, e.getMessage(), e);
        }
        // Returned both when offline and after an exception, so onPostExecute shows the
        // no-data-access message in either case.
        return null;
    }

    protected void onPostExecute(String result) {
        // With a null listener the result is dropped silently.
        if (listener != null) {
            if (result == null) {
                listener.onVerifyEnrollmentCodeError(UIHelper.getResourceText(R.string.AppNoDataAccessMsg));
            } else if (result.isEmpty()) {
                listener.onVerifyEnrollmentCodeComplete();
            } else {
                Gson gson = new Gson();
                ErrorMessage errorMessage = gson.fromJson(result, ErrorMessage.class);
                String errorCode = errorMessage.getErrorCode();
               // An error JSON always reports an error, whether or not it carries an error code.
               if (errorCode != null && !errorCode.isEmpty()) {
                   listener.onVerifyEnrollmentCodeError(errorMessage.getErrorDescription());
               } else {
                   listener.onVerifyEnrollmentCodeError(errorMessage.getErrorDescription());
               }

            }


        }
    }

    public interface VerifyEnrollmentListener {

        void onVerifyEnrollmentCodeComplete();

        void onVerifyEnrollmentCodeError(String errorMessage);
    }
}
