/*
 * Requests a secure-channel sync from the server in one call on an AsyncTask worker thread and
 * reports the result to an optional listener on the UI thread. On success it also stamps the
 * business-contacts last-sync time, updates the next sync time and broadcasts a business-contacts
 * update. This is the same bookkeeping the business-contacts sync does.
 */
package com.welvanex.android.worker;

import android.os.AsyncTask;

import com.welvanex.android.WelvaNex;
import com.welvanex.android.R;
import com.welvanex.android.common.Responses.PlumServiceResponse;
import com.welvanex.android.common.SettingsManager;
import com.welvanex.android.iplumcore.logger.Log;
import com.welvanex.android.presentation.support.UIHelper;
import com.welvanex.android.util.ContactUtils;
import com.welvanex.android.util.DeviceUtils;
import com.welvanex.android.util.NetworkUtils;

public class SyncSecureChannelsAsyncTask extends AsyncTask<Object, Void, Object> {
   String TAG = "SyncSecureChannelsAsyncTask";
    private SyncSecureChannelsAPIListener syncSecureChannelsAPIListener;
    PlumServiceResponse response;
    public interface SyncSecureChannelsAPIListener {
        void onSyncSecureChannelsSuccess();
        void onSyncSecureChannelsFailed(String errorMessage);
    }

    public SyncSecureChannelsAsyncTask(SyncSecureChannelsAPIListener syncSecureChannelsAPIListener) {
        this.syncSecureChannelsAPIListener = syncSecureChannelsAPIListener;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected Object doInBackground(Object... params) {
        try {
            if (DeviceUtils.IsDataSvcAvailable(WelvaNex.getAppContext())) {
                // A missing data service or a thrown exception leaves response null, which is
                // reported as no data access.
                response = NetworkUtils.syncSecureChannels();

            }

        } catch (Exception ex) {
            Log.logError(TAG, "SyncSecureChannelsAsyncTask err = " + ex.getMessage(), ex);
        }
        return true;
    }

    @Override
    protected void onPostExecute(Object result) {

        if (response == null) {
            if (syncSecureChannelsAPIListener != null) {
                syncSecureChannelsAPIListener.onSyncSecureChannelsFailed(UIHelper.getResourceText(R.string.AppNoDataAccessMsg));

            }
        } else if (response.getStatus().equals(com.welvanex.android.constant.enums.Status.FAILED)) {
            // Unlike the success branch, a FAILED status updates no sync time and sends no
            // broadcast.
            String errMsg = response.getErrorMessage() == null ? "" : response.getErrorMessage().getErrorDescription();
            if (syncSecureChannelsAPIListener != null)
                syncSecureChannelsAPIListener.onSyncSecureChannelsFailed(errMsg);

        } else {
            // The stamp is the current GMT time when onPostExecute runs, so a later
            // business-contacts delta sync sends this time as its last-sync time.
            SettingsManager.getInstance().getAppSettings().setBizContactsLastSync(DeviceUtils.GetCurrentDateTimeInGMT());
            ContactUtils.updateNextSyncTime();

            ContactUtils.sendBizContactsUpdatedBroadcast();

            if (syncSecureChannelsAPIListener != null)
                syncSecureChannelsAPIListener.onSyncSecureChannelsSuccess();
        }
    }
}
