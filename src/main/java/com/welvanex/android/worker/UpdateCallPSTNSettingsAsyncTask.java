/*
 * Sends the PSTN option flag, number and number country to the server on a background thread, then
 * on the UI thread reports failure or stores the three values locally. doInBackground fills the
 * shared response field only when DeviceUtils reports data service and the call does not throw, so
 * a null field in onPostExecute is shown as the no-data-access text. After a reply whose status is
 * not FAILED, a new PSTNSettings replaces the stored one and is saved before the listener hears of
 * success.
 */
package com.welvanex.android.worker;

import android.content.Context;
import android.os.AsyncTask;

import com.welvanex.android.WelvaNex;
import com.welvanex.android.R;
import com.welvanex.android.common.Responses.PSTNSettings;
import com.welvanex.android.common.Responses.PlumServiceResponse;
import com.welvanex.android.common.SettingsManager;
import com.welvanex.android.constant.enums.Status;
import com.welvanex.android.iplumcore.logger.Log;
import com.welvanex.android.presentation.support.UIHelper;
import com.welvanex.android.util.DeviceUtils;
import com.welvanex.android.util.NetworkUtils;

public class UpdateCallPSTNSettingsAsyncTask extends AsyncTask<Object, Void, Object> {
    private static final String TAG = "UpdateCallPSTNSettingsAsyncTask";


    /**
     * Written in doInBackground and read in onPostExecute; null means no reply was obtained.
     */
    PlumServiceResponse response;

    boolean setPSTNOption;
    String pstnNumber;
    String pstnNumberCountry;

    Context context;

    PSTNSettingsAPIListener pstnSettingsAPIListener;

    public UpdateCallPSTNSettingsAsyncTask(
            boolean setPSTNOption,
            String pstnNumber,
            String pstnNumberCountry,
            Context context,
            PSTNSettingsAPIListener pstnSettingsAPIListener) {

        this.setPSTNOption = setPSTNOption;
        this.pstnNumber = pstnNumber;
        this.pstnNumberCountry = pstnNumberCountry;

        this.context = context;
        this.pstnSettingsAPIListener = pstnSettingsAPIListener;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected Object doInBackground(Object... params) {
        try {
            if(DeviceUtils.IsDataSvcAvailable(WelvaNex.getAppContext())) {
                response = NetworkUtils.updateCallPSTNSettings(setPSTNOption, pstnNumber, pstnNumberCountry);
            }

        }catch (Exception e) {
            Log.logError(TAG, "UpdateCallPSTNSettingsAsyncTask Err = " + e.getMessage(), e);

        }
        // The returned value is not read; onPostExecute uses response.
        return true;
    }

    @Override
    protected void onPostExecute(Object result) {
        if(response == null) {
            pstnSettingsAPIListener.onPSTNSettingsUpdateFailed(UIHelper.getResourceText(R.string.AppNoDataAccessMsg));
            return;
        }

        // Check the response status
        if(response != null && response.getStatus().equals(com.welvanex.android.constant.enums.Status.FAILED)) {
            // update failed on server side
            String errorMessage = (response.getErrorMessage() != null) ? response.getErrorMessage().getErrorDescription() : "";
            // An empty message is sent when the FAILED reply has no error object.
            pstnSettingsAPIListener.onPSTNSettingsUpdateFailed(errorMessage);
            return;
        }

        // Built fresh from the three arguments, so the stored PSTN settings become the values
        // sent.
        PSTNSettings pstnSettings = new PSTNSettings();
        pstnSettings.setPSTNOption(setPSTNOption);
        pstnSettings.setPSTNNumber(pstnNumber);
        pstnSettings.setPSTNNumberCountry(pstnNumberCountry);

        SettingsManager.getInstance().getPlumSettings().setPSTNSettings(pstnSettings);
        // Saved after the set so the new object is what gets written.
        SettingsManager.getInstance().savePlumSettings();

        // All good. Notify the listener
        pstnSettingsAPIListener.onPSTNSettingsUpdateSuccess();

    }

    public interface PSTNSettingsAPIListener {
        void onPSTNSettingsUpdateSuccess();
        void onPSTNSettingsUpdateFailed(String errorMessage);
    }
}
