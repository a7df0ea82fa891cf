/*
 * Fetches call detail records for one month and year and reports them to a listener on the main
 * thread. execute() runs onPreExecute on the caller's thread and hands doInBackground to a
 * single-thread executor. It then posts onPostExecute to the main looper with whatever the
 * background step returned. onPostExecute turns a null result into the no-data-access message, a
 * FAILED status into the server's error description, and anything else into a parsed CDR list.
 */
package com.welvanex.android.worker;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.welvanex.android.WelvaNex;
import com.welvanex.android.R;
import com.welvanex.android.common.CDR;
import com.welvanex.android.common.Responses.CDRResponse;
import com.welvanex.android.common.Responses.PlumServiceResponse;
import com.welvanex.android.constant.enums.Status;
import com.welvanex.android.iplumcore.logger.Log;
import com.welvanex.android.presentation.support.UIHelper;
import com.welvanex.android.util.DeviceUtils;
import com.welvanex.android.util.NetworkUtils;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class GetCDRTask {
    private static final String TAG = "GetCDRTask";
    private final GetCDRListener listener;
    private final Handler handler;
    private final ExecutorService executorService;
    private final int month, year;

    public GetCDRTask(int month, int year, GetCDRListener listener) {
        this.listener = listener;
        this.executorService = Executors.newSingleThreadExecutor();
        // Bound to the main looper, so listener callbacks run on the UI thread whichever thread
        // built the task.
        this.handler = new Handler(Looper.getMainLooper());
        this.month = month;
        this.year = year;
    }

    public void execute() {
        onPreExecute();
        executorService.execute(() -> {
            PlumServiceResponse response = doInBackground();
            handler.post(() -> onPostExecute(response));
        });
        // shutdown lets the job already queued finish but refuses new ones, so each instance can
        // run only once; a second execute() call is rejected by the executor.
        executorService.shutdown();
    }

    protected void onPreExecute() {
    }

    protected PlumServiceResponse doInBackground() {
        try {
            if (DeviceUtils.IsDataSvcAvailable(WelvaNex.getAppContext())) {
                return NetworkUtils.getCDR(month, year);
            }
        } catch (Exception e) {
            Log.logError(TAG, "GetCDRTask err = " + e.getMessage(), e);
        }
        // Reached both when no data service is available and after a logged exception, so
        // onPostExecute cannot tell these cases apart.
        return null;
    }

    protected void onPostExecute(PlumServiceResponse response) {
        if (listener != null) {
            if (response == null) {
                listener.onCDRError(UIHelper.getResourceText(R.string.AppNoDataAccessMsg));
                return;
            }

            if (response.getStatus() == Status.FAILED) {
                // An absent error object yields an empty message rather than null.
                String errorDescription = response.getErrorMessage() != null ? response.getErrorMessage().getErrorDescription() : "";
                listener.onCDRError(errorDescription);
                return;
            }

            // Any status other than FAILED counts as success, and its unencrypted payload is
            // deserialized as a CDRResponse.
            CDRResponse result = new Gson().fromJson(response.getUnencryptedResponse(), CDRResponse.class);
            listener.onCDRComplete(result.getCdrList());
        }
    }

    public interface GetCDRListener {
        void onCDRComplete(List<CDR> cdrs);
        void onCDRError(String message);
    }
}
