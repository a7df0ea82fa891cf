/*
 * Sends a new user email to the server on a background thread and reports the outcome to a
 * listener on the main thread. doInBackground fills the response field only when the data service
 * is available, and onPostExecute then reads it. No reply gives a no-data-access message. A FAILED
 * status gives the server's description or a generic failure text. Any other status saves the
 * email to the shared settings before success is signalled.
 */
package com.welvanex.android.worker;

import android.content.Context;
import android.os.AsyncTask;

import com.welvanex.android.WelvaNex;
import com.welvanex.android.R;
import com.welvanex.android.common.Responses.PlumServiceResponse;
import com.welvanex.android.common.SettingsManager;
import com.welvanex.android.constant.enums.Status;
import com.welvanex.android.iplumcore.logger.Log;
import com.welvanex.android.presentation.support.UIHelper;
import com.welvanex.android.util.DeviceUtils;
import com.welvanex.android.util.NetworkUtils;

public class UpdateUserEmailAsyncTask extends AsyncTask<Object, Object, Object>
{
    Context context;
    /**
     * Set by doInBackground and read by onPostExecute; it stays null when offline or when the
     * request throws.
     */
    private PlumServiceResponse response;
    private String userEmail;
    private UpdateUserEmailAPIListener updateUserEmailAPIListener;
    private static final String TAG = "UpdateUserEmailAsyncTask";
    public interface UpdateUserEmailAPIListener{

        void onEmailUpdateSuccess();

        void onEmailUpdateFailed(String errorMessage);
    }

    public UpdateUserEmailAsyncTask(String userEmail, Context context, UpdateUserEmailAPIListener updateUserEmailAPIListener) {
        this.userEmail = userEmail;
        this.context = context;
        this.updateUserEmailAPIListener = updateUserEmailAPIListener;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected Object doInBackground(Object... params) {
        try {
            if (DeviceUtils.IsDataSvcAvailable(WelvaNex.getAppContext())) {
                response = NetworkUtils.updateUserEmail(userEmail);
            }
        } catch (Exception e) {
            String errMsg = "UpdateUserEmailAsyncTask err = " + e.getMessage();
            Log.logError(TAG, errMsg, e);
        }
        return null;
    }

    @Override
    protected void onPostExecute(Object s)
    {
        super.onPostExecute(s);
        if (response == null) {
            updateUserEmailAPIListener.onEmailUpdateFailed(UIHelper.getResourceText(R.string.AppNoDataAccessMsg));
            return;
        }

        if (response != null && response.getStatus().equals(com.welvanex.android.constant.enums.Status.FAILED))
        {
            String errMsg = "";
            // A FAILED reply without an error object falls back to the localized email-edit
            // failure text.
            if (response.getErrorMessage() != null) {
                errMsg = response.getErrorMessage().getErrorDescription();
            } else {
                errMsg = UIHelper.getResourceText(R.string.EmailEditFail);
            }
            Log.log(Log.DEBUG, TAG, "UpdateUserEmailAsyncTask error message = " + errMsg);
            updateUserEmailAPIListener.onEmailUpdateFailed(errMsg);
            return;

        }
        // The stored email changes only after the server accepts it, so failures leave local
        // settings untouched.
        SettingsManager.getInstance().getPlumSettings().setUserEmail(userEmail);
        SettingsManager.getInstance().savePlumSettings();
        updateUserEmailAPIListener.onEmailUpdateSuccess();
    }

}
