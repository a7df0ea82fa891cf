/*
 * Tells the server, on a background thread, that the transaction with the given id succeeded,
 * always sending the fixed result string "success". Nothing is reported back: when data service is
 * unavailable or the call throws, the acknowledgement is simply skipped and only an error is
 * logged.
 */
package com.welvanex.android.worker;

import android.os.AsyncTask;

import com.welvanex.android.WelvaNex;
import com.welvanex.android.iplumcore.logger.Log;
import com.welvanex.android.util.DeviceUtils;
import com.welvanex.android.util.NetworkUtils;

public class AcknowledgeServerAsyncTask extends AsyncTask<Object, Void, Object> {
    private final static String TAG = "AcknowledgeServerAsyncTask";
    int transactionId;

    public AcknowledgeServerAsyncTask(int transactionId) {
        this.transactionId = transactionId;
    }

    @Override
    protected Object doInBackground(Object... objects) {
        try {
            if(DeviceUtils.IsDataSvcAvailable(WelvaNex.getAppContext()))
                NetworkUtils.AcknowledgeServer(transactionId, "success");
        } catch (Exception err) { Log.logError(TAG, "InitializeAppAsyncTask err = " + err.getMessage(), err); }
        return true;
    }

    @Override
    protected void onPostExecute(Object o) { }
}
