/*
 * Adds a phone number to the user's block list on the server, first resolving a two-letter country
 * code for it when the caller gave none. In doInBackground, a leading plus sign triggers a
 * closest-match lookup on the digits after it, and every other number is given the home country.
 * The resolved code is written to the country field before the request. The server reply is kept
 * in response, and onPostExecute maps it onto the listener's success or failure callback.
 */
package com.welvanex.android.worker;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.welvanex.android.WelvaNex;
import com.welvanex.android.R;
import com.welvanex.android.common.Responses.PlumServiceResponse;
import com.welvanex.android.common.SettingsManager;
import com.welvanex.android.constant.enums.Status;
import com.welvanex.android.iplumcore.logger.Log;
import com.welvanex.android.model.CountryDetails;
import com.welvanex.android.presentation.support.UIHelper;
import com.welvanex.android.util.CountriesList;
import com.welvanex.android.util.DeviceUtils;
import com.welvanex.android.util.NetworkUtils;

public class BlockNumberAsyncTask extends AsyncTask<Object, Void, Object> {
    private final static String TAG = "BlockNumberAsyncTask";
    private BlockNumberAPIListener blockNumberAPIListener;
    private String phoneNumber, country;
    private PlumServiceResponse response;

    /**
     * Leaves country empty so that doInBackground derives it from the number.
     */
    public BlockNumberAsyncTask(String phoneNumber, BlockNumberAPIListener blockNumberAPIListener) {
        this.phoneNumber = phoneNumber;
        this.country = "";
        this.blockNumberAPIListener = blockNumberAPIListener;
    }

    public BlockNumberAsyncTask(String phoneNumber, String country, BlockNumberAPIListener blockNumberAPIListener) {
        this.phoneNumber = phoneNumber;
        this.country = country;
        this.blockNumberAPIListener = blockNumberAPIListener;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected Object doInBackground(Object... objects) {
        try {
            if(DeviceUtils.IsDataSvcAvailable(WelvaNex.getAppContext())) {
                // Resolution runs only for a null or empty country; a country passed to the second
                // constructor is sent as given.
                if(TextUtils.isEmpty(country)) {
                    CountryDetails countryDetails = null;
                    CountriesList countriesList = CountriesList.getInstance();
                    if(this.phoneNumber.startsWith("+")) {
                        Log.log(Log.DEBUG, TAG, TAG + " phone number starts with +");
                        // This local copy without the plus sign is used only for the lookup. The
                        // request at the end still sends the field, plus sign included.
                        String phoneNumber = this.phoneNumber.substring(1);
                        // A lookup failure is only logged and leaves countryDetails null, so the
                        // number is then sent with an empty country.
                        try { countryDetails = countriesList.getCloseMatchCountryCodeDetailsFromPhoneNumber(phoneNumber); }
                        catch (Exception err) { Log.log(Log.WARN, TAG, TAG + " phone number - Could not find the country"); }
                    } else if(this.phoneNumber.startsWith(SettingsManager.getInstance().getPlumSettings().getHomeCountryDialInCode())) {
                        Log.log(Log.DEBUG, TAG, TAG + " phone number starts with home country code");
                        countryDetails = countriesList.getHomeCountryDetails();
                    } else {
                        // Both this fallback and the home-code branch pick the home country; the
                        // number itself is not changed here.
                        Log.log(Log.DEBUG, TAG, TAG + " phone number does not start with home country, appending home country code");
                        countryDetails = countriesList.getHomeCountryDetails();
                    }
                    if(countryDetails != null)
                        this.country = countryDetails.getISOCode2();
                }
                // Runs only inside the data-service check, so without data service response stays
                // null and onPostExecute reports no data access.
                response = NetworkUtils.addBlockedNumber(phoneNumber, country);
            }
        } catch (Exception err) { Log.logError(TAG, TAG + " err = " + err.getMessage(), err); }
        return true;
    }

    @Override
    protected void onPostExecute(Object o) {
        if(response == null)
            blockNumberAPIListener.onBlockNumberFailed(UIHelper.getResourceText(R.string.AppNoDataAccessMsg));
        else {
            if(response.getStatus().equals(com.welvanex.android.constant.enums.Status.FAILED)) {
                // With a FAILED status and no error object, the generic block-number failure text
                // is used instead.
                String errorMsg = (response.getErrorMessage() != null) ? response.getErrorMessage().getErrorDescription() : UIHelper.getResourceText(R.string.BlockNumberFail);
                Log.log(Log.DEBUG, TAG, TAG + " error message = " + errorMsg);
                blockNumberAPIListener.onBlockNumberFailed(errorMsg);
            } else
                blockNumberAPIListener.onBlockNumberSuccess();
        }
    }

    public interface BlockNumberAPIListener {
        void onBlockNumberSuccess();
        void onBlockNumberFailed(String errorMsg);
    }
}
