/*
 * Pushes three voicemail alert flags to the server on a background thread and reports the result
 * to a listener on the main thread. doInBackground records the reply in the response field, which
 * onPostExecute then inspects. A null reply means no data access, and a FAILED status passes on
 * the server's error description. Any other status copies the three flags into the cached
 * voicemail settings, saves them and signals success.
 */
package com.welvanex.android.worker;

import android.os.AsyncTask;

import com.welvanex.android.WelvaNex;
import com.welvanex.android.R;
import com.welvanex.android.common.Responses.PlumServiceResponse;
import com.welvanex.android.common.Responses.VMSettings;
import com.welvanex.android.common.SettingsManager;
import com.welvanex.android.constant.enums.Status;
import com.welvanex.android.iplumcore.logger.Log;
import com.welvanex.android.presentation.support.UIHelper;
import com.welvanex.android.util.DeviceUtils;
import com.welvanex.android.util.NetworkUtils;

public class UpdateVMAlertSettingsAsyncTask extends AsyncTask<Object, Void, Object>
{
    /**
     * Null after doInBackground when the data service is unavailable or the request threw an
     * exception.
     */
    PlumServiceResponse response;
    boolean setVMToEmail;
    boolean suppressUserInfoVMAlert;
    boolean suppressAudioTranscriptVMAlert;
    VMAlertAPIListener vmAlertAPIListener;
    private static final String TAG = "UpdateVMAlertSettingsAsyncTask";
    public interface VMAlertAPIListener{

        void onVMAlertSettingsUpdateSuccess();

        void onVMAlertSettingsUpdateFailed(String errorMsg);
    }

    public UpdateVMAlertSettingsAsyncTask(boolean setVMToEmail, boolean suppressUserInfoVMAlert, boolean suppressAudioTranscriptVMAlert, VMAlertAPIListener vmAlertAPIListener) {
        this.setVMToEmail = setVMToEmail;
        this.suppressUserInfoVMAlert = suppressUserInfoVMAlert;
        this.suppressAudioTranscriptVMAlert = suppressAudioTranscriptVMAlert;
        this.vmAlertAPIListener = vmAlertAPIListener;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected Object doInBackground(Object... params) {
        try {
            if (DeviceUtils.IsDataSvcAvailable(WelvaNex.getAppContext())) {
                response = NetworkUtils.updateVMAlertSettings(setVMToEmail,suppressUserInfoVMAlert,suppressAudioTranscriptVMAlert);
            }
        } catch (Exception e) {
            String errMsg = "UpdateVMAlertSettingsAsyncTask Err = " + e.getMessage();
            Log.logError(TAG, errMsg, e);
        }
        // onPostExecute does not read this return value; the outcome travels through the response
        // field.
        return true;
    }

    @Override
    protected void onPostExecute(Object result) {
        if(response == null){
            vmAlertAPIListener.onVMAlertSettingsUpdateFailed(UIHelper.getResourceText(R.string.AppNoDataAccessMsg));
            return;
        }
        if (response.getStatus().equals(com.welvanex.android.constant.enums.Status.FAILED)) {
            String errMsg = "";
            // Unlike the email and name tasks, a FAILED reply without an error object passes an
            // empty string rather than a fallback text.
            if (response.getErrorMessage() != null) {
                errMsg = response.getErrorMessage().getErrorDescription();
            }
            vmAlertAPIListener.onVMAlertSettingsUpdateFailed(errMsg);
        } else {
            // The cached settings object is modified and set back before saving, so the persisted
            // copy matches what the server accepted.
            VMSettings vmSettings = SettingsManager.getInstance().getPlumSettings().getVmSettings();
            vmSettings.setVMAlert(setVMToEmail);
            vmSettings.setSuppressUserInfoVMAlert(suppressUserInfoVMAlert);
            vmSettings.setSuppressAudioTranscriptVMAlert(suppressAudioTranscriptVMAlert);
            SettingsManager.getInstance().getPlumSettings().setVmSettings(vmSettings);
            SettingsManager.getInstance().savePlumSettings();
            vmAlertAPIListener.onVMAlertSettingsUpdateSuccess();
        }
    }

}
