/*
 * Fetches voicemail logs from the network on a background thread, but only while data service is
 * available. Any exception is logged and swallowed. The task always returns true, and nothing runs
 * before or after on the UI thread.
 */
package com.welvanex.android.worker;

import android.os.AsyncTask;

import com.welvanex.android.WelvaNex;
import com.welvanex.android.iplumcore.logger.Log;
import com.welvanex.android.util.DeviceUtils;
import com.welvanex.android.util.NetworkUtils;

public class SyncVoiceMessageLogsAsyncTask extends AsyncTask<Object, Void, Object> {
    private static final String TAG = "SyncVoiceMessageLogsAsyncTask";

    public SyncVoiceMessageLogsAsyncTask(){
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected Object doInBackground(Object... params) {
        try {

            if (DeviceUtils.IsDataSvcAvailable(WelvaNex.getAppContext())) {
                NetworkUtils.getVoiceMailLogs();
            }

        } catch (Exception ex) {
            Log.logError(TAG, "InitializeAppAsyncTask err = " + ex.getMessage(), ex);
        }

        return true;
    }

    @Override
    protected void onPostExecute(Object result) {

    }
}
