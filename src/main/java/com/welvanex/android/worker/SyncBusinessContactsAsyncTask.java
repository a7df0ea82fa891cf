/*
 * Synchronises business contacts with the server page by page on an AsyncTask worker thread, then
 * updates sync bookkeeping and notifies the UI. In delta mode the first request carries locally
 * changed contacts, groups and the last-sync time. Every request carries the paging token from the
 * previous response, and the loop ends when a response returns an empty token. The last page's
 * response is kept in a field, and onPostExecute uses it to decide whether the run counts as
 * success or failure.
 */
package com.welvanex.android.worker;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.welvanex.android.WelvaNex;
import com.welvanex.android.R;
import com.welvanex.android.common.Requests.SyncBusinessContact;
import com.welvanex.android.common.Requests.SyncBusinessContactGroup;
import com.welvanex.android.common.Requests.SyncBusinessContactsRequest;
import com.welvanex.android.common.Responses.SyncResponse;
import com.welvanex.android.common.SettingsManager;
import com.welvanex.android.iplumcore.logger.Log;
import com.welvanex.android.model.BusinessContactsRepository;
import com.welvanex.android.presentation.support.UIHelper;
import com.welvanex.android.util.ContactUtils;
import com.welvanex.android.util.DeviceUtils;
import com.welvanex.android.util.NetworkUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;

public class SyncBusinessContactsAsyncTask extends AsyncTask<Object, Void, Object> {
   String TAG = "SyncBusinessContactsAsyncTask";
    private final SyncBusinessContactsAPIListener syncBusinessContactsAPIListener;
    SyncResponse response;

    public interface SyncBusinessContactsAPIListener {
        void onSyncBusinessContactsSuccess();
        void onSyncBusinessContactsFailed(String errorMessage);
    }

    /**
     * These are source-only constants for the mode argument. The code tests only for delta, so
     * full or any other value sends paging tokens alone.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface SyncMode {
        int full = 1;
        int delta = 2;
    }

    private final BusinessContactsRepository bizContacts = new BusinessContactsRepository();
    private final int mode;

    public SyncBusinessContactsAsyncTask(SyncBusinessContactsAPIListener syncBusinessContactsAPIListener, int syncMode) {
        this.syncBusinessContactsAPIListener = syncBusinessContactsAPIListener;
        this.mode = syncMode;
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
            // Example: in a delta sync the first pass has an empty token, so local changes go out.
            // The server returns token T, and the second pass sends only T. The server then
            // returns an empty token, so the loop stops and the second response is the one kept.
            do {
                if (DeviceUtils.IsDataSvcAvailable(context)) {
                    SyncBusinessContactsRequest request = new SyncBusinessContactsRequest();
                    // local changes are sent only with the first page of a delta sync
                    if (mode == SyncMode.delta && TextUtils.isEmpty(oldPagingToken)) {
                        ArrayList<SyncBusinessContact> contacts = bizContacts.getDeltaContacts();
                        ArrayList<SyncBusinessContactGroup> groups = bizContacts.getDeltaGroups();
                        request.setContacts(contacts);
                        request.setGroups(groups);
                        request.setLastSyncTime(SettingsManager.getInstance().getAppSettings().getBizContactsLastSync());
                    }
                    request.setPagingToken(oldPagingToken);
                    // A null return here throws on the next line, and the catch turns that into a
                    // null response, that is, a failed sync.
                    response = NetworkUtils.syncBusinessContacts(request);
                    newPagingToken = response.getPagingToken();
                    Log.log(Log.DEBUG, TAG, "SyncBusinessContactsAsyncTask newPagingToken: " + newPagingToken);
                    oldPagingToken = newPagingToken;
                } else {
                    // Losing the data service mid-run discards the responses of pages already
                    // fetched and reports the whole sync as failed.
                    response = null;
                    break;
                }
            } while (!TextUtils.isEmpty(newPagingToken));
        } catch (Exception ex) {
            Log.logError(TAG, "SyncBusinessContactsAsyncTask err = " + ex.getMessage(), ex);
            response = null;
        }
        return true;
    }

    @Override
    protected void onPostExecute(Object result) {
        if (response == null) {
            if (syncBusinessContactsAPIListener != null) {
                syncBusinessContactsAPIListener.onSyncBusinessContactsFailed(UIHelper.getResourceText(R.string.AppNoDataAccessMsg));
            }
        } else if (response.getStatus().equals(com.welvanex.android.constant.enums.Status.FAILED)) {
            // A FAILED status still broadcasts the contacts update, but a null response does not.
            String errMsg = response.getErrorMessage() == null ? "" : response.getErrorMessage().getErrorDescription();
            ContactUtils.sendBizContactsUpdatedBroadcast();
            if (syncBusinessContactsAPIListener != null)
                syncBusinessContactsAPIListener.onSyncBusinessContactsFailed(errMsg);
        } else {
            // The last-sync stamp is the time this runs on the UI thread after the last page. The
            // next delta request sends this stamp back as its last-sync time.
            SettingsManager.getInstance().getAppSettings().setBizContactsLastSync(DeviceUtils.GetCurrentDateTimeInGMT());
            ContactUtils.updateNextSyncTime();

            ContactUtils.sendBizContactsUpdatedBroadcast();
            if (syncBusinessContactsAPIListener != null)
                syncBusinessContactsAPIListener.onSyncBusinessContactsSuccess();
        }
    }
}
