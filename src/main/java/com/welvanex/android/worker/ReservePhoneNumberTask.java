/*
 * Reserves one phone number that a search returned, on a background thread, and reports the parsed
 * reservation to a listener on the main thread. execute runs the empty onPreExecute hook, queues
 * doInBackground on a one-thread executor, and posts the PlumServiceResponse to onPostExecute
 * through a main-looper Handler. onPostExecute sends null or FAILED responses to the error
 * callback and parses anything else with Gson. A second execute on the same instance is rejected,
 * because the executor is shut down after the first.
 */
package com.welvanex.android.worker;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.welvanex.android.WelvaNex;
import com.welvanex.android.R;
import com.welvanex.android.common.Responses.PlumServiceResponse;
import com.welvanex.android.common.Responses.ReservePhoneNumberResponse;
import com.welvanex.android.common.SearchPhoneNumber;
import com.welvanex.android.constant.enums.Status;
import com.welvanex.android.iplumcore.logger.Log;
import com.welvanex.android.presentation.support.UIHelper;
import com.welvanex.android.util.DeviceUtils;
import com.welvanex.android.util.NetworkUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ReservePhoneNumberTask {
    private static final String TAG = "ReservePhoneNumberTask";
    private final ReserveNumberListener listener;
    /**
     * Only its phone number and provider code are sent to the server.
     */
    private final SearchPhoneNumber phoneNumber;
    private final ExecutorService executorService;
    /**
     * Tied to the main looper so listener callbacks run on the UI thread.
     */
    private final Handler handler;

    public interface ReserveNumberListener {
        void onReserveNumberComplete(ReservePhoneNumberResponse reserveNumberResponse);
        void onReserveNumberError(String errorMessage);
    }

    public ReservePhoneNumberTask(SearchPhoneNumber phoneNumber,ReserveNumberListener reserveNumberListener){
        this.listener = reserveNumberListener;
        this.phoneNumber = phoneNumber;
        this.executorService = Executors.newSingleThreadExecutor();
        this.handler = new Handler(Looper.getMainLooper());
    }

    public void execute() {
        // Pre-execute on UI thread
        onPreExecute();

        // Execute background task in executor
        executorService.execute(() -> {
            // Do background work
            PlumServiceResponse response = doInBackground();

            // Post result to UI thread
            handler.post(() -> onPostExecute(response));
        });
        // The submitted reservation still runs; the thread ends once it is done.
        executorService.shutdown();
    }

    /**
     * Returns null both when the data service is unavailable and when the network call throws; the
     * exception is logged.
     */
    protected PlumServiceResponse doInBackground() {
        try {
            if (DeviceUtils.IsDataSvcAvailable(WelvaNex.getAppContext())) {
                return NetworkUtils.reservePhoneNumber(phoneNumber.getPhoneNumber(), phoneNumber.getProviderCode());
            } else {
                return null;
            }
        } catch (Exception e) {
            Log.logError(TAG, "ReservePhoneNumberTask err = " + e.getMessage(), e);
            return null;
        }
    }

    protected void onPreExecute() {

    }

    protected void onPostExecute(PlumServiceResponse response){

        if(listener != null){
            if(response == null){
                // Null is reported with the localized no-data-access text, whatever its cause.
                listener.onReserveNumberError(UIHelper.getResourceText(R.string.AppNoDataAccessMsg));
                return;
            }else if(response.getStatus() == Status.FAILED){
                // A FAILED status without an error object gives an empty message.
                String strErrorMessage = response.getErrorMessage()!=null?response.getErrorMessage().getErrorDescription() : "";
                listener.onReserveNumberError(strErrorMessage);
                return;
            }

            // Every status other than FAILED is treated as success, and the decrypted JSON body is
            // mapped onto ReservePhoneNumberResponse.
            String unencryptedResponse = response.getUnencryptedResponse();
            Gson gson = new Gson();
            ReservePhoneNumberResponse reservePhoneNumberResponse = gson.fromJson(unencryptedResponse, ReservePhoneNumberResponse.class);
            listener.onReserveNumberComplete(reservePhoneNumberResponse);

        }

    }



}
