/*
 * Looks up usage rates for a country, given its dialing code, ISO2 code and rate type, and reports
 * the parsed rates or an error message to a listener. execute() calls onPreExecute and runs the
 * lookup on a single-thread executor that is shut down at once, so an instance runs once. It posts
 * the result back through a main-looper handler, so listener callbacks happen on the UI thread.
 * onPostExecute turns null into the no-data-access message and a FAILED status into the server's
 * error description. Any other status is parsed as RatesResponse.
 */
package com.welvanex.android.worker;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.welvanex.android.WelvaNex;
import com.welvanex.android.R;
import com.welvanex.android.common.RateType;
import com.welvanex.android.common.Responses.PlumServiceResponse;
import com.welvanex.android.common.Responses.RatesResponse;
import com.welvanex.android.constant.enums.Status;
import com.welvanex.android.iplumcore.logger.Log;
import com.welvanex.android.presentation.support.UIHelper;
import com.welvanex.android.util.DeviceUtils;
import com.welvanex.android.util.NetworkUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class LookupUsageRatesTask {
    private static final String TAG = "LookupUsageRatesTask";
    private final String dialingCountryCode;
    private final String countryISO2;
    private final LookupUsageRatesListener listener;
    private final Handler handler;
    private final ExecutorService executorService;
    private final RateType rateType;

    public LookupUsageRatesTask(String dialingCountryCode, String countryISO2, RateType rateType, LookupUsageRatesListener listener) {
        this.dialingCountryCode = dialingCountryCode;
        this.countryISO2 = countryISO2;
        this.listener = listener;
        this.executorService = Executors.newSingleThreadExecutor();
        // Main-looper handler; onPostExecute and the listener therefore run on the UI thread.
        this.handler = new Handler(Looper.getMainLooper());
        this.rateType = rateType;
    }

    public void execute() {
        onPreExecute();
        executorService.execute(() -> {
            PlumServiceResponse response = doInBackground();
            handler.post(() -> onPostExecute(response));
        });
        // Rejects any later submission, so calling execute() twice on one instance fails on the
        // second call.
        executorService.shutdown();
    }

    protected void onPreExecute() {
    }

    protected PlumServiceResponse doInBackground() {
        try {
            if (DeviceUtils.IsDataSvcAvailable(WelvaNex.getAppContext())) {
                // The three lookup inputs are forwarded unchanged; the request runs only when data
                // service is available.
                return NetworkUtils.lookupUsageRates(dialingCountryCode, countryISO2, rateType);
            }
        } catch (Exception err) {
            Log.logError(TAG, "LookupUsageRatesTask err = " + err.getMessage(), err);
        }

        // Null means offline or an exception, which onPostExecute reports as no data access.
        return null;
    }

    protected void onPostExecute(PlumServiceResponse response) {
        if (listener != null) {
            if (response == null) {
                listener.onLookupUsageRatesError(UIHelper.getResourceText(R.string.AppNoDataAccessMsg));
            } else {
                if (response.getStatus() == Status.FAILED) {
                    // A failure without an error object is reported with an empty message.
                    String errorMessage = response.getErrorMessage() != null ? response.getErrorMessage().getErrorDescription() : "";
                    listener.onLookupUsageRatesError(errorMessage);
                } else {
                    // Every non-FAILED status is treated as success and its unencrypted payload
                    // deserialized as RatesResponse.
                    RatesResponse plansResponse = new Gson().fromJson(response.getUnencryptedResponse(), RatesResponse.class);
                    listener.onLookupUsageRatesComplete(plansResponse);
                }
            }
        }
    }

    public interface LookupUsageRatesListener {
        void onLookupUsageRatesComplete(RatesResponse response);
        void onLookupUsageRatesError(String message);
    }
}
