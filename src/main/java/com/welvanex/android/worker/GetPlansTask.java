/*
 * Requests the plans of one PlanType and reports the parsed result or an error message to a
 * listener. execute() calls onPreExecute and runs doInBackground on a one-shot single-thread
 * executor. It posts the outcome to the main looper so onPostExecute and the listener run on the
 * UI thread. A null response, from no data service or an exception, becomes the no-data-access
 * message. A FAILED status becomes the server's error description, and anything else is parsed
 * into GetPlansResponse and logged.
 */
package com.welvanex.android.worker;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.welvanex.android.WelvaNex;
import com.welvanex.android.R;
import com.welvanex.android.common.PlanType;
import com.welvanex.android.common.Responses.GetPlansResponse;
import com.welvanex.android.common.Responses.PlumServiceResponse;
import com.welvanex.android.constant.enums.Status;
import com.welvanex.android.iplumcore.logger.Log;
import com.welvanex.android.presentation.support.UIHelper;
import com.welvanex.android.util.DeviceUtils;
import com.welvanex.android.util.NetworkUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class GetPlansTask {
    private static final String TAG = "GetPlansTask";
    private final PlansListener listener;
    private final Handler handler;
    private final ExecutorService executorService;
    /**
     * Package-private and not final, unlike the other fields; it is read only when doInBackground
     * runs on the executor thread.
     */
    PlanType planType;

    public GetPlansTask(PlanType planType, PlansListener listener) {
        this.planType = planType;
        this.listener = listener;
        this.executorService = Executors.newSingleThreadExecutor();
        this.handler = new Handler(Looper.getMainLooper());
    }

    public void execute() {
        onPreExecute();
        executorService.execute(() -> {
            PlumServiceResponse response = doInBackground();
            handler.post(() -> onPostExecute(response));
        });
        // Shut down right after the one submission, so calling execute() again on the same
        // instance is rejected.
        executorService.shutdown();
    }

    protected void onPreExecute() {
    }

    protected PlumServiceResponse doInBackground() {
        try {
            if (DeviceUtils.IsDataSvcAvailable(WelvaNex.getAppContext())) {
                return NetworkUtils.getPlans(planType);
            }
        } catch (Exception err) {
            Log.logError(TAG, "getPlans err = " + err.getMessage(), err);
        }
        return null;
    }

    protected void onPostExecute(PlumServiceResponse response) {
        if (listener != null) {
            if (response == null) {
                listener.onPlansFetchError(UIHelper.getResourceText(R.string.AppNoDataAccessMsg));
                return;
            }

            if (response.getStatus() == Status.FAILED) {
                // Falls back to an empty string when the failure carries no error object.
                String errorDescription = response.getErrorMessage() != null ? response.getErrorMessage().getErrorDescription() : "";
                listener.onPlansFetchError(errorDescription);
                return;
            }

            GetPlansResponse plansResponse = new Gson().fromJson(response.getUnencryptedResponse(), GetPlansResponse.class);

            // Logs the parsed object re-serialized, so the output shows only what GetPlansResponse
            // maps from the payload, not the raw text.
            Log.log(Log.DEBUG, TAG, "getPlans response: " + new Gson().toJson(plansResponse));

            listener.onPlansFetchComplete(plansResponse);
        }
    }

    public interface PlansListener {
        void onPlansFetchComplete(GetPlansResponse response);
        void onPlansFetchError(String message);
    }
}
