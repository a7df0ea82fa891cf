/*
 * Fetches the CDR billing months from the server on a background thread and hands the list to a
 * listener on the main thread. doInBackground returns the PlumServiceResponse from
 * NetworkUtils.getCDRBillingMonths, or null without data service or after an exception.
 * onPostExecute turns null into the no-data-access error and a FAILED status into the server's
 * error description. Any other status becomes a list parsed with Gson from the response's
 * unencrypted JSON.
 */
package com.welvanex.android.worker;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.welvanex.android.WelvaNex;
import com.welvanex.android.R;
import com.welvanex.android.common.BillingMonth;
import com.welvanex.android.common.Responses.CDRBillingMonthsResponse;
import com.welvanex.android.common.Responses.PlumServiceResponse;
import com.welvanex.android.constant.enums.Status;
import com.welvanex.android.iplumcore.logger.Log;
import com.welvanex.android.presentation.support.UIHelper;
import com.welvanex.android.util.DeviceUtils;
import com.welvanex.android.util.NetworkUtils;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class GetCDRBillingMonthsTask {

    private static final String TAG = GetCDRBillingMonthsTask.class.getSimpleName();
    private final ExecutorService executorService;
    private final Handler handler;
    private final CDRBillingMonthsListener listener;

    public GetCDRBillingMonthsTask(CDRBillingMonthsListener listener) {
        this.listener = listener;
        this.executorService = Executors.newSingleThreadExecutor();
        this.handler = new Handler(Looper.getMainLooper());
    }

    /**
     * Call once per instance; the executor is shut down right after the job is queued.
     */
    public void execute() {
        onPreExecute();

        executorService.execute(() -> {
            final PlumServiceResponse result = doInBackground();
            // The result is handed to onPostExecute through the main-looper handler, so listener
            // callbacks run on the UI thread.
            handler.post(() -> onPostExecute(result));
        });
        executorService.shutdown();
    }

    protected PlumServiceResponse doInBackground() {

        try {
            if (!DeviceUtils.IsDataSvcAvailable(WelvaNex.getAppContext()))
                return null;

            return NetworkUtils.getCDRBillingMonths();
        } catch (Exception err) {
            Log.logError(TAG, "GetCDRBillingMonthsTask err = " + err.getMessage(), err);
        }
        return null;
    }

    protected void onPreExecute() {
    }

    protected void onPostExecute(PlumServiceResponse result) {
        if (listener != null) {
            if (result == null) {
                listener.onCDRBillingMonthsError(UIHelper.getResourceText(R.string.AppNoDataAccessMsg));
            } else if (result.getStatus() == Status.FAILED) {
                // A FAILED reply with no error object gives the listener an empty string rather
                // than a resource text.
                String errorMsg = (result.getErrorMessage() != null) ? result.getErrorMessage().getErrorDescription() : "";
                listener.onCDRBillingMonthsError(errorMsg);
            } else {
                // The list comes from parsing the unencrypted response text into
                // CDRBillingMonthsResponse. It is passed on exactly as Gson set it, which is null
                // when the JSON lacks that field.
                CDRBillingMonthsResponse billingMonthsResponse = new Gson().fromJson(result.getUnencryptedResponse(), CDRBillingMonthsResponse.class);
                listener.onCDRBillingMonthsComplete(billingMonthsResponse.getBillingMonths());
            }
        }
    }

    public interface CDRBillingMonthsListener {
        void onCDRBillingMonthsComplete(List<BillingMonth> billingMonthsList);
        void onCDRBillingMonthsError(String errorMessage);
    }
}
