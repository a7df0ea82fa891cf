package com.welvanex.android.worker;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.welvanex.android.WelvaNex;
import com.welvanex.android.R;
import com.welvanex.android.common.Responses.PlumServiceResponse;
import com.welvanex.android.common.SettingsManager;
import com.welvanex.android.constant.Constants;
import com.welvanex.android.constant.enums.Status;
import com.welvanex.android.iplumcore.logger.Log;
import com.welvanex.android.model.BusinessContactsRepository;
import com.welvanex.android.model.businesscontact.BusinessContact;
import com.welvanex.android.model.businesscontact.SecureChannelStatus;
import com.welvanex.android.presentation.support.UIHelper;
import com.welvanex.android.util.ContactUtils;
import com.welvanex.android.util.DeviceUtils;
import com.welvanex.android.util.NetworkUtils;

/**
 * Updates or deletes a business contact in the local database. When backup is enabled, or when a
 * contact with an active secure channel is deleted, it calls the server first. A server failure
 * blocks the local write. The listener may be null.
 */
public class UpdateBusinessContactAsyncTask extends AsyncTask<Object, Void, Object> {


    String TAG="UpdateBusinessContactAsyncTask";


    private final BusinessContact businessContact;
    private final UpdateBusinessContactListener apiListener;

    /**
     * Only mode 3 takes the delete path, and it also picks the delete error message. Any other
     * value inserts or replaces the contact.
     */
    private final int mode;     // 3-Delete, otherwise update

    private PlumServiceResponse response;
    private boolean dbOperationStatus;

    /**
     * If both flags stay false, no server call was made: backup is on with no data service, or
     * backup is off for a non-delete. The local write still goes ahead.
     */
    boolean serverUpdated = false;
    boolean serverUpdateFailed = false;

    public UpdateBusinessContactAsyncTask(BusinessContact businessContact, int mode, UpdateBusinessContactListener apiListener) {
        this.businessContact = businessContact;
        this.apiListener = apiListener;

        this.mode = mode;
    }

    // do in background thread
    @Override
    protected Object doInBackground(Object... params) {
        try {
            Log.log(Log.DEBUG, TAG, "UpdateBusinessContactAsyncTask businessContact: "+new Gson().toJson(businessContact));
            BusinessContactsRepository businessContactsRepository = new BusinessContactsRepository();

            if(SettingsManager.getInstance().isBusinessContactBackupEnabled()) {

                if(DeviceUtils.IsDataSvcAvailable(WelvaNex.getAppContext())) {
                                    // Check the status of the response for success or error response code
                    response = NetworkUtils.updateBusinessContact(businessContact);
                    // Only Status.DEFAULT counts as server success. A null response or any other
                    // status marks the update as failed.
                    if (response != null && response.getStatus() == com.welvanex.android.constant.enums.Status.DEFAULT) {
                        serverUpdated = true;
                    } else {
                        serverUpdateFailed = true;
                    }
                }
            }else { // When backup in disabled and if mode = Delete, we need to delete secure channel
                // With backup off, only a delete can reach the server. Updates go straight to the
                // local database.
                if(mode == Constants.DBMode.DELETE) {
                    // If contact has active SCID (Contact might not have SCID as its not yet selected, in that case we will not call delete SCID api as there is no SCID on server)
                    if (!TextUtils.isEmpty(businessContact.getSecureChannelID()) && businessContact.getSecureChannelStatus() == SecureChannelStatus.ACTIVE) {
                        // Without data service neither flag is set.
                        if(DeviceUtils.IsDataSvcAvailable(WelvaNex.getAppContext())) {
                            // Call API to delete the secure channel
                            response = NetworkUtils.deleteSecureChannel(businessContact.getSecureChannelID());
                            if(response != null && response.getStatus() == com.welvanex.android.constant.enums.Status.DEFAULT) {

                                // Secure Channel ID is deleted from the backup server, Update the db and update the business list
                                serverUpdated = true;

                            }else {
                                serverUpdateFailed = true;
                            }
                        } // No Data Service
                    }else {
                        //No SCID, so no need to delete, this is success
                        serverUpdated = true;
                    }
                }

            }

            // A server failure skips the local write, so dbOperationStatus stays false.
            if(!serverUpdateFailed) {
                // A delete needs serverUpdated. Every other non-failed case writes the contact
                // with insertOrReplace.
                if (mode == Constants.DBMode.DELETE && serverUpdated) {
                    businessContactsRepository.deleteBusinessContact(businessContact.getContactID());
                    // deleteBusinessContact returns no result, so the delete counts as done if it
                    // does not throw.
                    dbOperationStatus = true;
                } else {
                    dbOperationStatus = businessContactsRepository.insertOrReplaceBusinessContact(businessContact);
                }
            }

        } catch (Exception e) {
            Log.logError(TAG, "UpdateBusinessContactAsyncTask err = "+e.getMessage(),e);
        }
        return null;
    }

    @Override
    protected void onPostExecute(Object o) {
        super.onPostExecute(o);
        // The broadcast depends only on the local write and is sent even when there is no
        // listener.
        if(dbOperationStatus) {
            ContactUtils.sendBizContactsUpdatedBroadcast();
        }
        // All done. update the UI with success or failure
        if(apiListener != null) {
            // Any server failure is reported as an API failure. No server call, or a thrown
            // exception, goes to the success branch.
            if(serverUpdateFailed) {
                // API failed
                String errorMessage = (response != null && response.getErrorMessage()!= null) ? response.getErrorMessage().getErrorDescription() : UIHelper.getResourceText(R.string.BackupServerFailed);
                apiListener.onBizContactAPIFailed(errorMessage);
                // Returning here skips the DB callbacks, so the listener gets a single failure
                // callback.
                return;
            }else {
                // API success
                apiListener.onBizContactAPISuccess();
            }

            // API success update the status to UI
            if(dbOperationStatus) {
                apiListener.onBizContactDBUpdateSuccess();
            }else {
                int errorMessageID = (mode == Constants.DBMode.DELETE) ? R.string.ContactDeleteFailed : R.string.ContactUpdateFailed;
                apiListener.onBizContactDBUpdateFailed(UIHelper.getResourceText(errorMessageID));
            }
        }
    }

    /**
     * Unless the API fails, the listener gets onBizContactAPISuccess first and then exactly one of
     * the two DB callbacks.
     */
    public interface UpdateBusinessContactListener {

        void onBizContactAPISuccess();
        void onBizContactAPIFailed(String errorMessage);
        void onBizContactDBUpdateSuccess();
        void onBizContactDBUpdateFailed(String errorMessage);

    }
}
