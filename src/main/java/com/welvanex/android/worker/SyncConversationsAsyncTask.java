/*
 * Sends the IDs of all locally stored conversations to the server on an AsyncTask worker thread,
 * as a fire-and-forget step.
 */
package com.welvanex.android.worker;

import android.os.AsyncTask;

import com.welvanex.android.WelvaNex;
import com.welvanex.android.common.Requests.SyncConversationsRequest;
import com.welvanex.android.iplumcore.logger.Log;
import com.welvanex.android.util.DeviceUtils;
import com.welvanex.android.util.NetworkUtils;

public class SyncConversationsAsyncTask extends AsyncTask<Object, Void, Object> {
    String TAG = "SyncConversationsAsyncTask";

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected Object doInBackground(Object... params) {
        try {
            // Without a data service nothing is sent.
            if (DeviceUtils.IsDataSvcAvailable(WelvaNex.getAppContext())) {
                SyncConversationsRequest request = new SyncConversationsRequest();
                request.setConversationIDs(WelvaNex.getDBUtil().getConversationIDs());
                // The response is discarded and onPostExecute does nothing, so callers learn
                // neither success nor failure, and errors only reach the log.
                NetworkUtils.syncConversations(request);
            }
        } catch (Exception ex) {
            Log.logError(TAG, "SyncSecureChannelsAsyncTask err = " + ex.getMessage(), ex);
        }
        return true;
    }

    @Override
    protected void onPostExecute(Object result) {
    }
}
