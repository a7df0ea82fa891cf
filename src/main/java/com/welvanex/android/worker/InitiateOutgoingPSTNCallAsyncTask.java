/*
 * Asks the server to place an outgoing PSTN call to a dialed number, with or without recording,
 * and reports the result to a listener. doInBackground leaves the service response in a
 * package-private field and returns a constant. onPostExecute on the UI thread maps a missing
 * response to the no-data-access message and a FAILED status to the server's error description.
 * Any other status becomes a parsed InitiateOutgoingPSTNCallResponse. Both callbacks also receive
 * the recording flag and dialed number this task was built with.
 */
package com.welvanex.android.worker;

import android.os.AsyncTask;

import com.google.gson.Gson;
import com.welvanex.android.WelvaNex;
import com.welvanex.android.R;
import com.welvanex.android.common.Responses.InitiateOutgoingPSTNCallResponse;
import com.welvanex.android.common.Responses.PlumServiceResponse;
import com.welvanex.android.constant.enums.Status;
import com.welvanex.android.iplumcore.logger.Log;
import com.welvanex.android.presentation.support.UIHelper;
import com.welvanex.android.util.DeviceUtils;
import com.welvanex.android.util.NetworkUtils;

/**
 * Initiates an outgoing PSTN call.
 *
 */
public class InitiateOutgoingPSTNCallAsyncTask extends AsyncTask<Object, Void, Object> {

    private static final String TAG = "InitiateOutgoingPSTNCallAsyncTask";
    private final InitiateOutgoingPSTNCallAPIListener initiateOutgoingPSTNCallListener;

    /**
     * Null until doInBackground assigns it, and stays null when no data service is available or
     * the call throws.
     */
    PlumServiceResponse response;

    private final boolean recordcall;
    private final String dialedNumber;

    public InitiateOutgoingPSTNCallAsyncTask(boolean recordcall, String dialedNumber, InitiateOutgoingPSTNCallAPIListener initiateOutgoingPSTNCallListener) {
        super();
        this.recordcall = recordcall;
        this.dialedNumber = dialedNumber;
        this.initiateOutgoingPSTNCallListener = initiateOutgoingPSTNCallListener;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected Object doInBackground(Object... params) {
        try {
            if (DeviceUtils.IsDataSvcAvailable(WelvaNex.getAppContext())) {
                response = NetworkUtils.InitiateOutgoingPSTNCall(recordcall, dialedNumber);
            }

        } catch (Exception e) {
            Log.logError(TAG, "InitiateOutgoingPSTNCallAsyncTask Err = " + e.getMessage(), e);
        }

        // Always true; the outcome travels through the response field, not this value.
        return true;
    }

    @Override
    protected void onPostExecute(Object result) {
        if (response == null) {
            // The original recordcall and dialedNumber are passed back even on failure, so the
            // listener knows which attempt failed.
            initiateOutgoingPSTNCallListener.onInitiateOutgoingPSTNCallAPIFailed(UIHelper.getResourceText(R.string.AppNoDataAccessMsg), recordcall, dialedNumber);
            return;
        }

        if (response.getStatus().equals(com.welvanex.android.constant.enums.Status.FAILED)) {
            String errMsg = "";
            // Without an error object the failure is reported with an empty message.
            if(response.getErrorMessage() != null){
                errMsg = response.getErrorMessage().getErrorDescription();
            }
            initiateOutgoingPSTNCallListener.onInitiateOutgoingPSTNCallAPIFailed(errMsg, recordcall, dialedNumber);

        } else {
            // Any status other than FAILED is treated as success and its unencrypted payload
            // parsed.
            final InitiateOutgoingPSTNCallResponse callResponse = new Gson().fromJson(response.getUnencryptedResponse(), InitiateOutgoingPSTNCallResponse.class);
            initiateOutgoingPSTNCallListener.onInitiateOutgoingPSTNCallAPISuccess(callResponse, recordcall, dialedNumber);
        }
    }

    public interface InitiateOutgoingPSTNCallAPIListener {
        void onInitiateOutgoingPSTNCallAPISuccess(InitiateOutgoingPSTNCallResponse result, boolean recordcall, String dialedNumber);
        void onInitiateOutgoingPSTNCallAPIFailed(String errorDescription, boolean recordcall, String dialedNumber);
    }
}
