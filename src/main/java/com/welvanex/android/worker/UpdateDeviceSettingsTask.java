/*
 * Asks the server to update the device settings on a background thread when a data service is
 * present; the result is discarded, failures are only logged, and no callback is made.
 */
package com.welvanex.android.worker;

import android.os.AsyncTask;

import com.welvanex.android.WelvaNex;
import com.welvanex.android.iplumcore.logger.Log;
import com.welvanex.android.util.DeviceUtils;
import com.welvanex.android.util.NetworkUtils;

public class UpdateDeviceSettingsTask extends AsyncTask<Object, Void, Object> {
    private static final String TAG = "UpdateDeviceSettingsTask";


    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected Object doInBackground(Object... params)
    {
        try {
            if (DeviceUtils.IsDataSvcAvailable(WelvaNex.getAppContext())) {
                NetworkUtils.updateDeviceSettings();
            }
        } catch (Exception ex){
            Log.logError(TAG, "UpdateDeviceSettingsTask err = " + ex.getMessage(), ex);
        }

        // The constant only reaches onPostExecute, which does nothing with it.
        return true;
    }

    @Override
    protected void onPostExecute(final Object response) {
    }
}
