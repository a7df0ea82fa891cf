/*
 * Sends a full call-forwarding setup to the server on a background thread, then on the UI thread
 * reports failure or stores the same values locally. The setup is the on/off flag, forward
 * numbers, time settings, notify and caller-ID flags, and an unanswered-call mode and number.
 * doInBackground fills the shared response field only when DeviceUtils reports data service and
 * the call does not throw, and a null field is reported as the no-data-access text. On a reply
 * whose status is not FAILED, a new CallFwdSettings built from the constructor arguments replaces
 * the stored one and is saved.
 */
package com.welvanex.android.worker;

import android.os.AsyncTask;

import com.welvanex.android.WelvaNex;
import com.welvanex.android.R;
import com.welvanex.android.common.Responses.CallForwardNumber;
import com.welvanex.android.common.Responses.CallFwdSettings;
import com.welvanex.android.common.Responses.DetailedTimeSettings;
import com.welvanex.android.common.Responses.PlumServiceResponse;
import com.welvanex.android.common.SettingsManager;
import com.welvanex.android.constant.enums.Status;
import com.welvanex.android.iplumcore.logger.Log;
import com.welvanex.android.presentation.support.UIHelper;
import com.welvanex.android.util.DeviceUtils;
import com.welvanex.android.util.NetworkUtils;

import java.util.List;

public class UpdateCallForwardingAsyncTask extends AsyncTask<Object, Void, Object> {

    private static final String TAG = "UpdateCallForwardingAsyncTask";

    /**
     * Shared between threads: written in doInBackground, read in onPostExecute.
     */
    PlumServiceResponse response;

    boolean setCF;
    List<CallForwardNumber> CFNumbers;
    DetailedTimeSettings CFTime;
    boolean notifyCFCall;
    boolean useUserCID;
    String unansweredCallMode;
    CallForwardNumber unansweredCallNumber;
    CallForwardAPIListener callForwardAPIListener;

    /**
     * All arguments are kept as given and used twice: as request values and, on success, as the
     * new local settings. The same list and time objects reach both uses.
     */
    public UpdateCallForwardingAsyncTask(
            boolean setCF,
            List<CallForwardNumber> CFNumbers,
            DetailedTimeSettings CFTime,
            boolean notifyCFCall,
            boolean useUserCID,
            String unansweredCallMode,
            CallForwardNumber unansweredCallNumber,
            CallForwardAPIListener callForwardAPIListener) {

        this.setCF = setCF;
        this.CFNumbers = CFNumbers;
        this.CFTime = CFTime;
        this.notifyCFCall = notifyCFCall;
        this.unansweredCallMode = unansweredCallMode;
        this.unansweredCallNumber = unansweredCallNumber;
        this.useUserCID = useUserCID;
        this.callForwardAPIListener = callForwardAPIListener;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected Object doInBackground(Object... params) {
        try {
            if(DeviceUtils.IsDataSvcAvailable(WelvaNex.getAppContext())) {
                response = NetworkUtils.updateCallFwdSettings(setCF, CFNumbers, CFTime, notifyCFCall, useUserCID, unansweredCallMode, unansweredCallNumber);
            }
        }catch (Exception e) {
            Log.logError(TAG, "UpdateCallForwardingAsyncTask Err = " + e.getMessage(), e);
        }
        // The return value is not used; the outcome is carried by response.
        return true;
    }

    // On UI thread
    @Override
    protected void onPostExecute(Object o) {

        if(response == null) {
            callForwardAPIListener.onCallForwardFailed(UIHelper.getResourceText(R.string.AppNoDataAccessMsg));
            return;
        }

        // Check the response status
        if(response != null && response.getStatus().equals(com.welvanex.android.constant.enums.Status.FAILED)) {
            // update failed on server side
            String errorMessage = (response.getErrorMessage() != null) ? response.getErrorMessage().getErrorDescription() : "";
            // An empty string is passed when the FAILED reply has no error object.
            callForwardAPIListener.onCallForwardFailed(errorMessage);
            return;
        }

        // A fresh object is filled from the arguments rather than editing the stored one, so the
        // stored call-forward settings become what was sent.
        CallFwdSettings callFwdSettings = new CallFwdSettings();
        callFwdSettings.setCF(setCF);
        callFwdSettings.setCfdNumbers(CFNumbers);
        callFwdSettings.setCfdTime(CFTime);
        callFwdSettings.setNotifyCFCall(notifyCFCall);
        callFwdSettings.setUseUserCID(useUserCID);
        callFwdSettings.setUnansweredCallMode(unansweredCallMode);
        callFwdSettings.setUnansweredCallNumber(unansweredCallNumber);

        SettingsManager.getInstance().getPlumSettings().setCallFwdSettings(callFwdSettings);
        SettingsManager.getInstance().savePlumSettings();
        // Reached only after a non-null, non-FAILED reply and after the save.
        callForwardAPIListener.onCallForwardSuccess();

    }

    public interface CallForwardAPIListener {

        void onCallForwardSuccess();
        void onCallForwardFailed(String errorMessage);

    }
}
