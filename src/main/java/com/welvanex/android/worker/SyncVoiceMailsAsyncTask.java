/*
 * Triggers a voicemail-log download on an AsyncTask worker thread, with no listener and no result.
 */
package com.welvanex.android.worker;

import android.os.AsyncTask;

import com.welvanex.android.WelvaNex;
import com.welvanex.android.iplumcore.logger.Log;
import com.welvanex.android.util.DeviceUtils;
import com.welvanex.android.util.NetworkUtils;

public class SyncVoiceMailsAsyncTask extends AsyncTask<Object, Void, Object> {
    private static final String TAG = "SyncVoiceMailsAsyncTask";

    public SyncVoiceMailsAsyncTask() {
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected Object doInBackground(Object... params) {
        try {
            // Without a data service there is no call and no log entry.
            if (DeviceUtils.IsDataSvcAvailable(WelvaNex.getAppContext())) {
                // The return value is not used here and failures are only logged, so callers
                // cannot tell whether the download happened.
                NetworkUtils.getVoiceMailLogs();
            }
        } catch (Exception e) {
            Log.logError(TAG, "SyncVoiceMailsAsyncTask doInBackground getVoiceMailLogs err = " + e.getMessage(), e);
        }
        return true;
    }

    @Override
    protected void onPostExecute(Object result) {
    }
}
