/*
 * Sends the four call recording switches to the server on a background thread. Only when the
 * server does not answer FAILED does it copy them into the stored call recording settings and save
 * them. The constructor captures the values, doInBackground fills the response field, and
 * onPostExecute reads that field on the UI thread to pick one of the listener's two callbacks. A
 * missing data service, or an exception before the reply arrives, leaves the response null, and
 * that is reported with the no-data message.
 */
package com.welvanex.android.worker;

import android.content.Context;
import android.os.AsyncTask;

import com.welvanex.android.WelvaNex;
import com.welvanex.android.R;
import com.welvanex.android.common.Responses.CallRecordSettings;
import com.welvanex.android.common.Responses.PlumServiceResponse;
import com.welvanex.android.common.SettingsManager;
import com.welvanex.android.constant.enums.Status;
import com.welvanex.android.iplumcore.logger.Log;
import com.welvanex.android.presentation.support.UIHelper;
import com.welvanex.android.util.DeviceUtils;
import com.welvanex.android.util.NetworkUtils;

public class UpdateCallRecordSettingsAsyncTask extends AsyncTask<Object, Void, Object>
{
    private static final String TAG = "UpdateCallRecordSettingsAsyncTask";
    Context context;
    boolean recordOutboundCalls;
    boolean recordInboundCalls;
    boolean playAnnouncement;
    boolean receiveNotification;

    /**
     * Null until a reply arrives. doInBackground writes it and onPostExecute reads it, and
     * AsyncTask runs the second only after the first has returned.
     */
    PlumServiceResponse response;

    CallRecordSettingsAPIListener callRecordSettingsAPIListener;

    public UpdateCallRecordSettingsAsyncTask(boolean recordOutboundCalls, boolean recordInboundCalls, boolean playAnnouncement, boolean receiveNotification, Context context, CallRecordSettingsAPIListener callRecordSettingsAPIListener) {
        this.recordOutboundCalls = recordOutboundCalls;
        this.recordInboundCalls = recordInboundCalls;
        this.playAnnouncement = playAnnouncement;
        this.receiveNotification = receiveNotification;
        this.context = context;

        this.callRecordSettingsAPIListener = callRecordSettingsAPIListener;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected Object doInBackground(Object... params)
    {
        try {
            // Without a data service no request is made, so response stays null and onPostExecute
            // reports the no-data message.
            if (DeviceUtils.IsDataSvcAvailable(WelvaNex.getAppContext())) {
                response = NetworkUtils.updateCallRecordSettings(recordOutboundCalls, recordInboundCalls, playAnnouncement, receiveNotification);
            }
        } catch (Exception ex){
            Log.logError(TAG, "UpdateCallRecordSettingsAsyncTask Err = " + ex.getMessage(), ex);
        }

        // This constant only becomes onPostExecute's parameter, which is never read; the outcome
        // travels in the response field instead.
        return true;
    }

    @Override
    protected void onPostExecute(final Object response) {
        // The parameter shadows the field, so this.response is used. Null covers both a missing
        // data service and an exception thrown before the request returned.
        if(this.response == null) {
            callRecordSettingsAPIListener.onCallRecordUpdateFailed(UIHelper.getResourceText(R.string.AppNoDataAccessMsg));
            return;
        }

        if(this.response != null && this.response.getStatus().equals(com.welvanex.android.constant.enums.Status.FAILED)) {

            // A FAILED reply that has no error message reaches the listener as an empty string.
            String errDesc = this.response.getErrorMessage() != null ? this.response.getErrorMessage().getErrorDescription() : "";
            callRecordSettingsAPIListener.onCallRecordUpdateFailed(errDesc);
            return;
        }

        // The stored settings are edited, so the plan, free calls and recordings limit stay.
        CallRecordSettings callRecordSettings = SettingsManager.getInstance().getPlumSettings().getCallRecordSettings();
        // When nothing has been stored yet, a fresh object is used, and only the four switches set
        // below carry values in it.
        if (callRecordSettings == null)
            callRecordSettings = new CallRecordSettings();
        callRecordSettings.setRecordOutboundCalls(this.recordOutboundCalls);
        callRecordSettings.setRecordInboundCalls(this.recordInboundCalls);
        callRecordSettings.setPlayAnnouncement(this.playAnnouncement);
        callRecordSettings.setReceiveNotification(this.receiveNotification);

        // The settings are stored and saved before the success callback, so a listener that reads
        // SettingsManager sees the new switches.
        SettingsManager.getInstance().getPlumSettings().setCallRecordSettings(callRecordSettings);
        SettingsManager.getInstance().savePlumSettings();
        callRecordSettingsAPIListener.onCallRecordUpdateSuccess();
    }

    /**
     * Both methods are called from onPostExecute on the UI thread, and exactly one of them fires
     * for each run.
     */
    public interface CallRecordSettingsAPIListener{
        void onCallRecordUpdateSuccess();
        void onCallRecordUpdateFailed(String error);
    }
}
