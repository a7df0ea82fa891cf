/*
 * Sends the incoming-PSTN choices to the server on a background thread, then on the UI thread
 * reports failure or stores them locally. The choices are the on/off flag, number, number country,
 * AMD flag and press-key flag. The response field is the only link between the two steps: it stays
 * null when DeviceUtils reports no data service or the network call throws, and a null is shown as
 * the no-data-access text. After a reply whose status is not FAILED, the stored settings are
 * replaced and saved, with two more flags forced on that the request did not carry.
 */
package com.welvanex.android.worker;

import android.os.AsyncTask;

import com.welvanex.android.WelvaNex;
import com.welvanex.android.R;
import com.welvanex.android.common.Responses.InPSTNSettings;
import com.welvanex.android.common.Responses.PlumServiceResponse;
import com.welvanex.android.common.SettingsManager;
import com.welvanex.android.constant.enums.Status;
import com.welvanex.android.iplumcore.logger.Log;
import com.welvanex.android.presentation.support.UIHelper;
import com.welvanex.android.util.DeviceUtils;
import com.welvanex.android.util.NetworkUtils;

public class UpdateCallInPSTNSettingsAsyncTask extends AsyncTask<Object, Void, Object> {

    private static final String TAG = "UpdateCallInPSTNSettingsAsyncTask";

    /**
     * Written by doInBackground, read by onPostExecute; null after the background step means no
     * reply.
     */
    PlumServiceResponse response;

    private boolean setInPSTNOption;
    private String inPstnNumber;
    private String inPstnNumberCountry;
    private boolean inPstnUseAMD;             // IS AMD Enabled
    private boolean inPstnUsePressKey;     // When AMD Enabled, should we ask them to press any key


    private InPSTNSettingsAPIListener inPSTNSettingsAPIListener;


    /**
     * The five values are kept as given and serve both as the request arguments and, on success,
     * as the new local settings.
     */
    public UpdateCallInPSTNSettingsAsyncTask(boolean setInPSTNOption,
                                             String inPstnNumber,
                                             String inPstnNumberCountry,
                                             boolean inPstnUseAMD,
                                             boolean inPstnUsePressKey,
                                             InPSTNSettingsAPIListener inPSTNSettingsAPIListener) {

        this.setInPSTNOption = setInPSTNOption;

        this.inPstnNumber = inPstnNumber;
        this.inPstnNumberCountry = inPstnNumberCountry;
        this.inPstnUseAMD = inPstnUseAMD;
        this.inPstnUsePressKey = inPstnUsePressKey;

        this.inPSTNSettingsAPIListener = inPSTNSettingsAPIListener;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected Object doInBackground(Object... params) {
        try {
            if(DeviceUtils.IsDataSvcAvailable(WelvaNex.getAppContext())) {
                response = NetworkUtils.UpdateCallInPSTNSettings(setInPSTNOption, inPstnNumber, inPstnNumberCountry,
                        inPstnUseAMD, inPstnUsePressKey);
            }
        }catch (Exception e) {
            Log.logError(TAG, "UpdateCallInPSTNSettingsAsyncTask Err = " + e.getMessage(), e);

        }
        // onPostExecute ignores this return value.
        return true;
    }

    @Override
    protected void onPostExecute(Object result) {


        if(response == null) {
            inPSTNSettingsAPIListener.onInPSTNSettingsUpdateFailed(UIHelper.getResourceText(R.string.AppNoDataAccessMsg));
            return;
        }

        // Check the response status
        if(response.getStatus().equals(com.welvanex.android.constant.enums.Status.FAILED)) {
            // update failed on server side
            String errorMessage = (response.getErrorMessage() != null) ? response.getErrorMessage().getErrorDescription() : "";
            // A FAILED reply without an error object yields an empty message.
            inPSTNSettingsAPIListener.onInPSTNSettingsUpdateFailed(errorMessage);
            return;
        }

        // A new InPSTNSettings replaces the stored one.
        InPSTNSettings inPSTNSettings = new InPSTNSettings();
        // These five setters mirror, one for one, the arguments sent in doInBackground, so local
        // state matches what the server accepted.
        inPSTNSettings.setInPSTNOption(setInPSTNOption);
        inPSTNSettings.setInPstnNumber(inPstnNumber);
        inPSTNSettings.setInPstnNumberCountry(inPstnNumberCountry);
        inPSTNSettings.setInPstnUseAMD(inPstnUseAMD);
        inPSTNSettings.setInPstnUsePressKey(inPstnUsePressKey);

        inPSTNSettings.setInPstnUseWelvaNexVM(true); // Always true
        inPSTNSettings.setInPstnUseUserCID(true); // Always true


        // Set before the save so the saved settings contain the new object.
        SettingsManager.getInstance().getPlumSettings().setInPstnSettings(inPSTNSettings);
        SettingsManager.getInstance().savePlumSettings();

        // All good. Notify the listener
        inPSTNSettingsAPIListener.onInPSTNSettingsUpdateSuccess();

    }

    /**
     * Exactly one of these runs per task run, from onPostExecute on the UI thread.
     */
    public interface InPSTNSettingsAPIListener {
        void onInPSTNSettingsUpdateSuccess();
        void onInPSTNSettingsUpdateFailed(String errorMessage);
    }
}
