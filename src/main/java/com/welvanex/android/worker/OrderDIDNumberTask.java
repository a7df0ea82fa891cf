/*
 * Orders a phone number on a background thread and reports the outcome to a listener on the main
 * thread. execute runs the empty onPreExecute hook on the caller's thread, then hands
 * doInBackground to a one-thread executor. The resulting PlumServiceResponse is posted through a
 * main-looper Handler to onPostExecute, which chooses the error or the completion callback. The
 * executor is shut down right after its single submission, so each instance can run execute only
 * once; a second call is rejected by the executor.
 */
package com.welvanex.android.worker;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.welvanex.android.WelvaNex;
import com.welvanex.android.R;
import com.welvanex.android.common.Responses.OrderDIDNumberResponse;
import com.welvanex.android.common.Responses.PlumServiceResponse;
import com.welvanex.android.constant.enums.Status;
import com.welvanex.android.iplumcore.logger.Log;
import com.welvanex.android.presentation.support.UIHelper;
import com.welvanex.android.util.DeviceUtils;
import com.welvanex.android.util.NetworkUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class OrderDIDNumberTask {
    private static final String TAG = "OrderDIDNumberTask";
    /**
     * May be null, in which case onPostExecute does nothing and the result is dropped.
     */
    private final OrderDIDListener listener;
    private final ExecutorService executorService;
    /**
     * Bound to the main looper, so the listener is called on the UI thread whichever thread called
     * execute.
     */
    private final Handler handler;

    public interface OrderDIDListener {
        void onOrderDIDComplete(OrderDIDNumberResponse orderResponse);
        void onOrderDIDError(String errorMessage);
    }

    String phoneNumber;
    String countryCode;
    String providerCode;
    String reservationID;

    /**
     * The argument order differs from the network call: countryCode comes fourth here, and
     * doInBackground passes phone, provider, reservation, country in that order.
     */
    public OrderDIDNumberTask(String phoneNumber, String providerCode,String reservationID,String countryCode, OrderDIDListener orderDIDdListener){
        this.phoneNumber = phoneNumber;
        this.countryCode = countryCode;
        this.providerCode = providerCode;
        this.reservationID = reservationID;
        this.listener = orderDIDdListener;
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
        executorService.shutdown();
    }

    /**
     * Returns null both when the data service is unavailable and when the call throws, so
     * onPostExecute shows the same no-data-access text for both.
     */
    protected PlumServiceResponse doInBackground() {
        try {
            if (DeviceUtils.IsDataSvcAvailable(WelvaNex.getAppContext())) {
                return NetworkUtils.orderDIDNumber(phoneNumber, providerCode,reservationID,countryCode);
            } else {
                return null;
            }
        } catch (Exception e) {
            Log.logError(TAG, "err = " + e.getMessage(), e);
            return null;
        }
    }

    protected void onPreExecute() {

    }

    protected void onPostExecute(PlumServiceResponse response){

        if(listener != null){
            if(response == null){
                listener.onOrderDIDError(UIHelper.getResourceText(R.string.AppNoDataAccessMsg));
                return;
            }else if(response.getStatus() == Status.FAILED){
                // A FAILED response with no error object gives the listener an empty string.
                String strErrorMessage = response.getErrorMessage()!=null?response.getErrorMessage().getErrorDescription() : "";
                listener.onOrderDIDError(strErrorMessage);
                return;
            }

            // Any status other than FAILED counts as success, and the plain JSON body is parsed by
            // Gson into the typed response.
            String unencryptedResponse = response.getUnencryptedResponse();
            Gson gson = new Gson();
            OrderDIDNumberResponse orderDIDNumberResponse = gson.fromJson(unencryptedResponse, OrderDIDNumberResponse.class);
          listener.onOrderDIDComplete(orderDIDNumberResponse);

        }

    }

}
