/*
 * Downloads message logs from the server page by page on an AsyncTask worker thread and reports
 * success or failure to a listener on the UI thread. Each request passes the paging token from the
 * previous response, starting from an empty token, and the loop stops once a response carries an
 * empty token. onPostExecute judges the whole run by the response field alone.
 */
package com.welvanex.android.worker;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.welvanex.android.WelvaNex;
import com.welvanex.android.R;
import com.welvanex.android.common.Responses.SyncResponse;
import com.welvanex.android.iplumcore.logger.Log;
import com.welvanex.android.presentation.support.UIHelper;
import com.welvanex.android.util.DeviceUtils;
import com.welvanex.android.util.NetworkUtils;

public class SyncMessageLogsAsyncTask extends AsyncTask<Object, Void, Object> {
    private static final String TAG = "SyncMessageLogsAsyncTask";
    SyncMessageLogsAPIListener syncMessageLogsAPIListener;
    /**
     * Holds only the last page's response; null means not every page came back.
     */
    SyncResponse response;
    public interface SyncMessageLogsAPIListener {
        void onSyncMessageLogsSuccess();
        void onSyncMessageLogsFailed(String errorMessage);
    }

    public SyncMessageLogsAsyncTask(SyncMessageLogsAPIListener syncMessageLogsAPIListener) {
        this.syncMessageLogsAPIListener = syncMessageLogsAPIListener;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected Object doInBackground(Object... params) {
        try {
            Context context = WelvaNex.getAppContext();
            String oldPagingToken = "";
            String newPagingToken = "";
            do {
                if (DeviceUtils.IsDataSvcAvailable(context)) {
                    // Beyond the paging token and the status, the fetched logs are not used here.
                    response = NetworkUtils.getMessageLogs(oldPagingToken);
                    newPagingToken = response.getPagingToken();
                    Log.log(Log.DEBUG, TAG, "SyncMessageLogsAsyncTask newPagingToken: " + newPagingToken);
                    oldPagingToken = newPagingToken;
                } else {
                    response = null;
                    break;
                }
            } while (!TextUtils.isEmpty(newPagingToken));
        } catch (Exception ex) {
            // A null return from getMessageLogs throws on getPagingToken and lands here, which
            // marks the run as failed.
            response = null;
            Log.logError(TAG, "SyncMessageLogsAsyncTask err = " + ex.getMessage(), ex);
        }
        return true;
    }

    @Override
    protected void onPostExecute(Object result) {
        // The listener is called without a null check, so the constructor argument must not be
        // null.
        if (response == null) {
            syncMessageLogsAPIListener.onSyncMessageLogsFailed(UIHelper.getResourceText(R.string.AppNoDataAccessMsg));
        } else if (response != null && response.getStatus().equals(com.welvanex.android.constant.enums.Status.FAILED)) {
            String errMsg = response.getErrorMessage() == null ? "" : response.getErrorMessage().getErrorDescription();
            syncMessageLogsAPIListener.onSyncMessageLogsFailed(errMsg);
        } else {
            syncMessageLogsAPIListener.onSyncMessageLogsSuccess();
        }
    }
}
