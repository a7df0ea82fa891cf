/*
 * Asks the server to resend a two-factor code for a user on a background thread and reports the
 * outcome on the main thread. execute runs the empty onPreExecute hook, queues doInBackground on a
 * one-thread executor, and posts the raw response string to onPostExecute through a main-looper
 * Handler. An empty string means success, while a non-empty string is read as an error JSON. Each
 * instance runs once, since the executor shuts down after the first call.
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

public class Send2FACodeTask {
    private static final String TAG = "Send2FACodeTask";
    private final Send2FACodeListener listener;
    private final String userID;
    private final ExecutorService executorService;
    private final Handler handler;

    public interface Send2FACodeListener {
        void onSendComplete();
        void onResendError(String errorMessage);
    }

    public Send2FACodeTask(String userID, Send2FACodeListener send2FACodeListener){
        this.userID = userID;
        this.listener = send2FACodeListener;
        this.executorService = Executors.newSingleThreadExecutor();
        this.handler = new Handler(Looper.getMainLooper());
    }

    public void execute() {
        // Pre-execute on UI thread
        onPreExecute();

        // Execute background task in executor
        executorService.execute(() -> {
            String result = doInBackground();
            handler.post(() -> onPostExecute(result));
        });
        executorService.shutdown();
    }
    /**
     * Returns null when the data service is unavailable or the call throws; otherwise it returns
     * the server's body as a string, which may be empty.
     */
    protected String doInBackground() {
        try {
            if (DeviceUtils.IsDataSvcAvailable(WelvaNex.getAppContext())) {
                return NetworkUtils.resend2FACode(userID);
            } else {
                return null;
            }
        } catch (Exception e) {
            Log.logError(TAG, e.getMessage(), e);
            return null;
        }
    }

    protected void onPostExecute(String response){
        if(listener != null){
            // Null always maps to the no-data-access message.
            if(response == null){
                listener.onResendError(UIHelper.getResourceText(R.string.AppNoDataAccessMsg));
            }else{
                // An empty body counts as a successful send.
                if(response.isEmpty()){
                    listener.onSendComplete();
                }else{
                    Gson gson = new Gson();
                    // A non-empty body is parsed as ErrorMessage. A body such as {} leaves the
                    // error code null, so it counts as success too.
                    ErrorMessage errorResponse = gson.fromJson(response, ErrorMessage.class);
                    String errorCode = errorResponse.getErrorCode();
                    // Only a non-empty error code leads to onResendError, with the server's
                    // description.
                    if(errorCode!=null && !errorCode.isEmpty())
                        listener.onResendError(errorResponse.getErrorDescription());
                    else
                        listener.onSendComplete();
                }
            }
        }
    }

    /**
     * Empty hook, called on the caller's thread before the work is queued.
     */
    protected void onPreExecute() {

    }

}
