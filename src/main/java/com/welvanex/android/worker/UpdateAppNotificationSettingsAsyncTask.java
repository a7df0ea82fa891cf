/*
 * Sends six hide-name and hide-number flags, one pair each for calls, texts and VM, to the server
 * on a background thread, then on the UI thread either reports a failure or copies the same flags
 * into the stored settings and saves them. doInBackground calls the network only when DeviceUtils
 * reports data service, and leaves the shared response field null when it does not or when the
 * call throws. onPostExecute reads only that field. The listener hears exactly one of success or
 * failure per run, and local settings change only after a reply whose status is not FAILED.
 */
package com.welvanex.android.worker;

import android.os.AsyncTask;

import com.welvanex.android.WelvaNex;
import com.welvanex.android.R;
import com.welvanex.android.common.Responses.AppNotificationSettings;
import com.welvanex.android.common.Responses.PlumServiceResponse;
import com.welvanex.android.common.SettingsManager;
import com.welvanex.android.constant.enums.Status;
import com.welvanex.android.iplumcore.logger.Log;
import com.welvanex.android.presentation.support.UIHelper;
import com.welvanex.android.util.DeviceUtils;
import com.welvanex.android.util.NetworkUtils;

public class UpdateAppNotificationSettingsAsyncTask extends AsyncTask<Object, Void, Object> {
    private static final String TAG = "UpdateAppNotificationSettingsAsyncTask";
    boolean hideNameCall;
    boolean hideNumberCall;
    boolean hideNameText;
    boolean hideNumberText;
    boolean hideNameVM;
    boolean hideNumberVM;


    /**
     * Written on the background thread and read in onPostExecute; still null after doInBackground
     * means no call was made or it threw.
     */
    PlumServiceResponse response;

    AppNotificationsAPIListener listener;

    /**
     * The six flags are kept as given and used twice: as the request values and, on success, as
     * the new local values.
     */
    public UpdateAppNotificationSettingsAsyncTask(boolean hideNameCall,
                                                  boolean hideNumberCall,
                                                  boolean hideNameText,
                                                  boolean hideNumberText,
                                                  boolean hideNameVM,
                                                  boolean hideNumberVM,
                                                  AppNotificationsAPIListener listener) {

        this.hideNameCall = hideNameCall;
        this.hideNumberCall = hideNumberCall;
        this.hideNameText = hideNameText;
        this.hideNumberText = hideNumberText;
        this.hideNameVM = hideNameVM;
        this.hideNumberVM = hideNumberVM;

        this.listener = listener;
    }




    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected Object doInBackground(Object... params) {
        try {
            if (DeviceUtils.IsDataSvcAvailable(WelvaNex.getAppContext())) {
                response = NetworkUtils.updateAppNotificationSettings(hideNameCall, hideNumberCall, hideNameText, hideNumberText, hideNameVM, hideNumberVM);
            }
        }catch (Exception e) {
            Log.logError(TAG, "UpdateAppNotificationSettingsAsyncTask Err = " + e.getMessage(), e);


        }
        // The returned value is not read; onPostExecute decides from the response field instead.
        return true;
    }

    @Override
    protected void onPostExecute(Object result) {

        if(response == null) {
            // Null covers both no data service and an exception in doInBackground, and both are
            // shown as the no-data-access text.
            listener.onAppNotificationSettingsUpdateFailed(UIHelper.getResourceText(R.string.AppNoDataAccessMsg));
            return;
        }

        // Check the response status
        if(response.getStatus().equals(com.welvanex.android.constant.enums.Status.FAILED)) {
            // update failed on server side
            String errorMessage = (response.getErrorMessage() != null) ? response.getErrorMessage().getErrorDescription() : "";
            // A FAILED reply with no error object reports an empty string.
            listener.onAppNotificationSettingsUpdateFailed(errorMessage);
            return;
        }

        // The stored settings object is fetched and its six flags overwritten; it is then set back
        // and saved below.
        AppNotificationSettings appNotificationSettings = SettingsManager.getInstance().getPlumSettings().getAppNotificationSettings();

        appNotificationSettings.setHideNameCall(hideNameCall);
        appNotificationSettings.setHideNumberCall(hideNumberCall);
        appNotificationSettings.setHideNameText(hideNameText);
        appNotificationSettings.setHideNumberText(hideNumberText);
        appNotificationSettings.setHideNameVM(hideNameVM);
        appNotificationSettings.setHideNumberVM(hideNumberVM);

        SettingsManager.getInstance().getPlumSettings().setAppNotificationSettings(appNotificationSettings);
        // Saving comes after the set so the written settings include the new flags.
        SettingsManager.getInstance().savePlumSettings();

        // All good. Notify the listener
        listener.onAppNotificationSettingsUpdateSuccess();

    }

    public interface AppNotificationsAPIListener {
        void onAppNotificationSettingsUpdateSuccess();
        void onAppNotificationSettingsUpdateFailed(String errorMessage);
    }
}
