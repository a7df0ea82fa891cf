/*
 * Sends the text-to-email switch and two alert suppression flags to the server on a background
 * thread. When the reply is present and not FAILED, the three values are written into the stored
 * text-to-email settings and saved. doInBackground leaves the reply in the response field, and
 * onPostExecute reads it on the UI thread and calls one of two listener methods. A null reply,
 * from a missing data service or an exception, is reported with the no-data message.
 */
package com.welvanex.android.worker;

import android.os.AsyncTask;

import com.welvanex.android.WelvaNex;
import com.welvanex.android.R;
import com.welvanex.android.common.Responses.PlumServiceResponse;
import com.welvanex.android.common.Responses.TextToEmailSettings;
import com.welvanex.android.common.SettingsManager;
import com.welvanex.android.constant.enums.Status;
import com.welvanex.android.iplumcore.logger.Log;
import com.welvanex.android.presentation.support.UIHelper;
import com.welvanex.android.util.DeviceUtils;
import com.welvanex.android.util.NetworkUtils;

public class UpdateTextToEmailSettingsAsyncTask extends AsyncTask<Object, Void, Object>
{
    private static final String TAG = "UpdateTextToEmailSettingsAsyncTask";
    boolean setTextToEmail;
    boolean suppressUserInfoTextAlert;
    boolean suppressContentTextAlert;

    PlumServiceResponse response;

    TextToEmailAPIListener listener;

    public UpdateTextToEmailSettingsAsyncTask(boolean setTextToEmail, boolean suppressUserInfoTextAlert, boolean suppressContentTextAlert, TextToEmailAPIListener listener) {
        this.setTextToEmail = setTextToEmail;
        this.suppressUserInfoTextAlert = suppressUserInfoTextAlert;
        this.suppressContentTextAlert = suppressContentTextAlert;

        this.listener = listener;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected Object doInBackground(Object... params)
    {
        try {
            // Without a data service no request is made and response stays null.
            if (DeviceUtils.IsDataSvcAvailable(WelvaNex.getAppContext())) {
                response = NetworkUtils.updateTextToEmailSettings(setTextToEmail, suppressUserInfoTextAlert, suppressContentTextAlert);
            }
        } catch (Exception ex){
            Log.logError(TAG, "UpdateTextToEmailSettingsAsyncTask Err = " + ex.getMessage(), ex);
        }

        // The constant becomes onPostExecute's parameter, which is not used there.
        return true;
    }

    @Override
    protected void onPostExecute(final Object response) {
        // This is the field holding the server reply; the shadowing parameter is only the constant
        // above.
        if(this.response == null) {
            listener.onTextToEmailSettingsUpdateFailed(UIHelper.getResourceText(R.string.AppNoDataAccessMsg));
            return;
        }

        if(this.response.getStatus().equals(com.welvanex.android.constant.enums.Status.FAILED)) {

            // The listener gets an empty string when the FAILED reply has no error message.
            String errDesc = this.response.getErrorMessage() != null ? this.response.getErrorMessage().getErrorDescription() : "";
            listener.onTextToEmailSettingsUpdateFailed(errDesc);
            return;
        }

        // The stored object is edited in place, so any other fields it holds keep their values.
        // Unlike the call recording task there is no fallback, so stored settings are expected to
        // be present.
        TextToEmailSettings textToEmailSettings = SettingsManager.getInstance().getPlumSettings().getTextToEmailSettings();

        textToEmailSettings.setTextToEmail(this.setTextToEmail);
        textToEmailSettings.setSuppressUserInfoTextAlert(this.suppressUserInfoTextAlert);
        textToEmailSettings.setSuppressContentTextAlert(this.suppressContentTextAlert);

        // The edited object is set back and saved before the success callback, so the listener
        // sees the new values.
        SettingsManager.getInstance().getPlumSettings().setTextToEmailSettings(textToEmailSettings);
        SettingsManager.getInstance().savePlumSettings();

        listener.onTextToEmailSettingsUpdateSuccess();
    }

    public interface TextToEmailAPIListener{
        void onTextToEmailSettingsUpdateSuccess();
        void onTextToEmailSettingsUpdateFailed(String error);
    }
}
