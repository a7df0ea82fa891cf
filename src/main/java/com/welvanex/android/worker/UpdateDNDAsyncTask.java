/*
 * Sends the do-not-disturb switches and time window to the server off the UI thread. When the
 * reply is present and not FAILED, it stores them as the app's DND settings and saves them.
 * doInBackground leaves the reply in the response field, and onPostExecute reads it on the UI
 * thread and calls one of the two listener methods. No reply at all, whether from a missing data
 * service or an exception, is reported with the no-data message.
 */
package com.welvanex.android.worker;

import android.os.AsyncTask;

import com.welvanex.android.WelvaNex;
import com.welvanex.android.R;
import com.welvanex.android.common.Responses.DNDSettings;
import com.welvanex.android.common.Responses.DetailedTimeSettings;
import com.welvanex.android.common.Responses.PlumServiceResponse;
import com.welvanex.android.common.SettingsManager;
import com.welvanex.android.constant.enums.Status;
import com.welvanex.android.iplumcore.logger.Log;
import com.welvanex.android.presentation.support.UIHelper;
import com.welvanex.android.util.DeviceUtils;
import com.welvanex.android.util.NetworkUtils;

public class UpdateDNDAsyncTask extends AsyncTask<Object, Void, Object>
{
    private static final String TAG = "UpdateDNDAsyncTask";
    boolean callDND;
    boolean dropCall;
    boolean messageDND;
    boolean dndAllTime;
    /**
     * This reference is both sent to the server and stored locally on success.
     */
    DetailedTimeSettings dndTime;

    PlumServiceResponse response;

    DNDAPIListener dndAPIListener;

    public UpdateDNDAsyncTask(boolean callDND, boolean dropCall, boolean messageDND, boolean dndAllTime, DetailedTimeSettings dndTime, DNDAPIListener dndAPIListener) {
        this.callDND = callDND;
        this.dropCall = dropCall;
        this.messageDND = messageDND;
        this.dndAllTime = dndAllTime;
        this.dndTime = dndTime;

        this.dndAPIListener = dndAPIListener;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected Object doInBackground(Object... params)
    {
        try {
            // The request is only attempted with a data service; otherwise response stays null.
            if (DeviceUtils.IsDataSvcAvailable(WelvaNex.getAppContext())) {
                response = NetworkUtils.updateDNDSettings(callDND, dropCall, messageDND, dndAllTime, dndTime);
            }
        } catch (Exception ex){
            Log.logError(TAG, "UpdateDNDAsyncTask Err = " + ex.getMessage(), ex);
        }

        // The returned value becomes onPostExecute's parameter, which is not read there.
        return true;
    }

    @Override
    protected void onPostExecute(final Object response) {
        // This is the field, not the parameter; the parameter only holds the constant returned by
        // doInBackground.
        if(this.response == null) {
            dndAPIListener.onDNDUPdateFailed(UIHelper.getResourceText(R.string.AppNoDataAccessMsg));
            return;
        }

        if(this.response.getStatus().equals(com.welvanex.android.constant.enums.Status.FAILED)) {

            // An empty description is sent when the FAILED reply carries no error message.
            String errDesc = this.response.getErrorMessage() != null ? this.response.getErrorMessage().getErrorDescription() : "";
            dndAPIListener.onDNDUPdateFailed(errDesc);
            return;
        }

        // A new object built from these five values replaces the stored one, instead of editing it
        // in place.
        DNDSettings dndSettings = new DNDSettings();
        dndSettings.setCallDND(this.callDND);
        dndSettings.setDropCall(this.dropCall);
        dndSettings.setMessageDND(this.messageDND);
        dndSettings.setDndAllTime(this.dndAllTime);
        dndSettings.setDNDTime(this.dndTime);

        // The settings are saved before the success callback, so the listener reads the updated
        // state.
        SettingsManager.getInstance().getPlumSettings().setDNDSettings(dndSettings);
        SettingsManager.getInstance().savePlumSettings();
        dndAPIListener.onDNDUpdateSuccess();
    }

    public interface DNDAPIListener{
        public void onDNDUpdateSuccess();
        public void onDNDUPdateFailed(String error);
    }
}
