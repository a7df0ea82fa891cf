/*
 * Sends the text-backup and business-contacts-backup choices to the server on a background thread,
 * then on the UI thread reports failure or writes both choices into the stored backup plan
 * settings and saves them. The response field links the two steps: it stays null when DeviceUtils
 * reports no data service or the network call throws, and that null is reported as the
 * no-data-access text. Only a reply whose status is not FAILED changes the stored settings.
 */
package com.welvanex.android.worker;

import android.os.AsyncTask;

import com.welvanex.android.WelvaNex;
import com.welvanex.android.R;
import com.welvanex.android.common.Responses.BackupPlanSettings;
import com.welvanex.android.common.Responses.PlumServiceResponse;
import com.welvanex.android.common.SettingsManager;
import com.welvanex.android.constant.enums.Status;
import com.welvanex.android.iplumcore.logger.Log;
import com.welvanex.android.presentation.support.UIHelper;
import com.welvanex.android.util.DeviceUtils;
import com.welvanex.android.util.NetworkUtils;

public class UpdateBackupSettingsAsyncTask extends AsyncTask<Object, Void, Object> {

    private static final String TAG = "UpdateBackupSettingsAsyncTask";

    /**
     * Set by doInBackground and read by onPostExecute; null means no reply was obtained.
     */
    PlumServiceResponse response;

    boolean isTextBackup;
    boolean isBusinessContactsBackup;

    BackupSettingsAPIListener backupSettingsAPIListener;

    public UpdateBackupSettingsAsyncTask(
            boolean isTextBackup,
            boolean isBusinessContactsBackup,
            BackupSettingsAPIListener backupSettingsAPIListener) {
        this.isTextBackup = isTextBackup;
        this.isBusinessContactsBackup = isBusinessContactsBackup;
        this.backupSettingsAPIListener = backupSettingsAPIListener;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected Object doInBackground(Object... params) {
        try {
            if(DeviceUtils.IsDataSvcAvailable(WelvaNex.getAppContext())) {
                response = NetworkUtils.UpdateBackupPlanSettings(isTextBackup, isBusinessContactsBackup);
            }
        }catch (Exception e) {
            Log.logError(TAG, "UpdateBackupSettingsAsyncTask Err = " + e.getMessage(), e);

        }
        // onPostExecute ignores this value and works from response.
        return true;
    }

    @Override
    protected void onPostExecute(Object result) {

        if(response == null) {
            backupSettingsAPIListener.onBackupOptionsUpdateFailed(UIHelper.getResourceText(R.string.AppNoDataAccessMsg));
            return;
        }

        // Check the response status
        if(response != null && response.getStatus().equals(com.welvanex.android.constant.enums.Status.FAILED)) {
            // backup failed on server side
            String errorMessage = (response.getErrorMessage() != null) ? response.getErrorMessage().getErrorDescription() : "";
            // With no error object attached, the listener gets an empty string.
            backupSettingsAPIListener.onBackupOptionsUpdateFailed(errorMessage);
            return;
        }

        // The stored settings are edited, so the plan flag and the banner fields stay as they are.
        BackupPlanSettings backupPlanSettings = SettingsManager.getInstance().getPlumSettings().getBackupPlanSettings();
        // When no backup settings are stored yet, a new object is made so the two flags below can
        // still be saved.
        if (backupPlanSettings == null)
            backupPlanSettings = new BackupPlanSettings();

        backupPlanSettings.setTextBackup(isTextBackup);
        backupPlanSettings.setBusinessContactsBackup(isBusinessContactsBackup);

        SettingsManager.getInstance().getPlumSettings().setBackupPlanSettings(backupPlanSettings);
        // Saved only after setBackupPlanSettings so the written settings hold both new flags.
        SettingsManager.getInstance().savePlumSettings();
        // All good. Notify the listener
        backupSettingsAPIListener.onBackupOptionsUpdateSuccess();

    }

    public interface BackupSettingsAPIListener {
        void onBackupOptionsUpdateSuccess();
        void onBackupOptionsUpdateFailed(String errorMessage);
    }
}
