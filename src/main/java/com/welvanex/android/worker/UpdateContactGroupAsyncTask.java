/*
 * Writes a business contact group to the local repository first. Then, when a data service is
 * present, it either sends the group to the server (contact backup on) or skips the server (backup
 * off), and in DELETE mode it may remove the local group. doInBackground keeps the database result
 * and the server reply in fields. onPostExecute turns them into two callbacks in order: one for
 * the database step, then one for the server step. If no listener is given, nothing is reported.
 */
package com.welvanex.android.worker;

import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.welvanex.android.WelvaNex;
import com.welvanex.android.R;
import com.welvanex.android.common.Responses.PlumServiceResponse;
import com.welvanex.android.common.SettingsManager;
import com.welvanex.android.constant.Constants;
import com.welvanex.android.constant.enums.Status;
import com.welvanex.android.iplumcore.logger.Log;
import com.welvanex.android.model.BusinessContactsRepository;
import com.welvanex.android.model.businesscontact.BusinessContactGroup;
import com.welvanex.android.presentation.support.UIHelper;
import com.welvanex.android.util.DeviceUtils;
import com.welvanex.android.util.NetworkUtils;

public class UpdateContactGroupAsyncTask extends AsyncTask<Object, Void, Object>
{
    String TAG = "UpdateContactGroupAsyncTask";
    private PlumServiceResponse response;
    private BusinessContactGroup group;
    private int mode;
    private UpdateBusinessGroupListener apiListener;
    /**
     * Stays false if an exception is thrown before the upsert returns, so that case is reported as
     * a database failure.
     */
    private boolean dbOperationStatus;

    public UpdateContactGroupAsyncTask(BusinessContactGroup group, int mode, UpdateBusinessGroupListener apiListener) {
        this.group = group;
        this.mode = mode;
        this.apiListener = apiListener;
    }

    @Override
    protected Object doInBackground(Object... params)
    {
        try {
            Log.log(Log.DEBUG, TAG, "UpdateContactGroupAsyncTask businessContact: " + new Gson().toJson(this.group));
            Context context = WelvaNex.getAppContext();
            BusinessContactsRepository repository = new BusinessContactsRepository();

            // The group is written even in DELETE mode. Without a data service, a group meant for
            // deletion therefore stays stored.
            this.dbOperationStatus = repository.insertOrReplaceBusinessGroup(this.group);
            {
                if (this.dbOperationStatus) {
                    // Everything after the upsert needs a data service. Without one, neither the
                    // server request nor the local delete runs.
                    if (DeviceUtils.IsDataSvcAvailable(context)) {
                        if (SettingsManager.getInstance().isBusinessContactBackupEnabled()) {
                            // Only the group is passed, not the mode; the request runs in every
                            // mode while backup is enabled.
                            this.response = NetworkUtils.UpdateBusinessContactGroup(this.group);
                            // mode 3 is a delete: the local group goes once the server has accepted it
                            if((mode == Constants.DBMode.DELETE) && ((response != null) && (response.getStatus() == com.welvanex.android.constant.enums.Status.DEFAULT))) {
                                repository.deleteGroup(this.group.getGroupID());
                            }
                        } else {
                            // With backup off, the server is not contacted and a DELETE is applied
                            // locally straight away.
                            if (mode == Constants.DBMode.DELETE) {
                                repository.deleteGroup(this.group.getGroupID());
                            }
                        }
                    }
                }
            }
        }  catch (Exception ex){
            Log.logError(TAG, "UpdateContactGroupAsyncTask err = " + ex.getMessage(), ex);
        }
        return null;
    }

    @Override
    protected void onPostExecute(final Object response) {
        super.onPostExecute(response);
        if(this.apiListener != null) {
            // The database callback always comes first, whatever the server outcome.
            if(this.dbOperationStatus) {
                this.apiListener.onBizGroupDBUpdateSuccess(this.group);
            } else {
                // The failure text depends on the mode: the delete message for DELETE, the update
                // message for every other mode.
                this.apiListener.onBizGroupDBUpdateFailed(UIHelper.getResourceText(mode == Constants.DBMode.DELETE ? R.string.GroupDeleteFailed : R.string.GroupUpdateFailed));
            }

            // The reply is also null when backup is off or the upsert failed. In those cases the
            // server step is still reported as failed, with the no-data message.
            if(this.response == null) {
                this.apiListener.onBizGroupAPIFailed(UIHelper.getResourceText(R.string.AppNoDataAccessMsg));
                return;
            }

            if(this.response.getStatus().equals(com.welvanex.android.constant.enums.Status.FAILED)) {
                String errDesc = this.response.getErrorMessage() != null ? this.response.getErrorMessage().getErrorDescription() : "";
                this.apiListener.onBizGroupAPIFailed(errDesc);
                return;
            }

            this.apiListener.onBizGroupAPISuccess();
        }
    }

    public interface UpdateBusinessGroupListener {
        void onBizGroupDBUpdateSuccess(BusinessContactGroup businessContact);
        void onBizGroupDBUpdateFailed(String error);
        void onBizGroupAPISuccess();
        void onBizGroupAPIFailed(String error);
    }
}
