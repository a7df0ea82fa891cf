/*
 * Fetches the Plum keys in the background with the AsyncTask API and reports nothing back. There
 * is no listener and no onPostExecute, and doInBackground returns true whether the call ran, was
 * skipped offline, or threw. Any effect of the fetch lies inside NetworkUtils.getPlumKeys.
 */
package com.welvanex.android.worker;

import android.os.AsyncTask;

import com.welvanex.android.WelvaNex;
import com.welvanex.android.iplumcore.logger.Log;
import com.welvanex.android.util.DeviceUtils;
import com.welvanex.android.util.NetworkUtils;

/**
 * AsyncTask to fetch the remote Plum keys.
 */
public class GetPlumKeysAsyncTask extends AsyncTask<Object, Void, Object> {
    private static final String TAG = "SyncContactsAsyncTask";
    int transactionId = 0;

    @Override
    protected Object doInBackground(Object... params) {
        try {
            if (DeviceUtils.IsDataSvcAvailable(WelvaNex.getAppContext())) {
                NetworkUtils.getPlumKeys();
            }
        } catch (Exception e) {
            Log.logError(TAG, "InitializeAppAsyncTask err = " + e.getMessage(), e);
        }
        // Constant result; nothing in this class reads it.
        return true;
    }
}
