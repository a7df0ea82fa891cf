/*
 * Sends a new display name to the server through the caller-ID name update call on a background
 * thread, then reports to a listener on the main thread. The response field carries the server
 * reply from doInBackground to onPostExecute. A null reply maps to the no-data-access message. A
 * FAILED status maps to the server's description or a generic name-edit failure text. Any other
 * status stores the name in the shared settings before signalling success.
 */
package com.welvanex.android.worker;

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

public class UpdateUserNameAsyncTask extends AsyncTask<Object, Object, Object>
{
    String name;
    /**
     * Remains null if the data service is unavailable or the call throws; onPostExecute reads that
     * as no data access.
     */
    PlumServiceResponse response;
    UpdateUserNameAPIListener updateUserNameAPIListener;
    private static final String TAG = "UpdateUserNameAsyncTask";
    public interface UpdateUserNameAPIListener{

        void onUserNameUpdateSuccess();

        void onUserNameUpdateFailed(String errorMessage);
    }

    /**
     * The listener is invoked without a null check in onPostExecute, so callers must pass one.
     */
    public UpdateUserNameAsyncTask(String name, UpdateUserNameAPIListener updateUserNameAPIListener) {
        this.name = name;
        this.updateUserNameAPIListener = updateUserNameAPIListener;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected Object doInBackground(Object... params) {
        try {
            if (DeviceUtils.IsDataSvcAvailable(WelvaNex.getAppContext())) {
                response = NetworkUtils.updateCallerIDDisplayName(name);
            }
        } catch (Exception e) {
            String errMsg = "UpdateUserNameAsyncTask err = " + e.getMessage();
            Log.logError(TAG, errMsg, e);
        }
        return null;
    }

    @Override
    protected void onPostExecute(Object s)
    {
        super.onPostExecute(s);
        if (response == null) {
            updateUserNameAPIListener.onUserNameUpdateFailed(UIHelper.getResourceText(R.string.AppNoDataAccessMsg));
            return;
        }

        if (response != null && response.getStatus().equals(com.welvanex.android.constant.enums.Status.FAILED))
        {
            String errMsg = "";
            if (response.getErrorMessage() != null) {
                errMsg = response.getErrorMessage().getErrorDescription();
            } else {
                // A FAILED reply without an error object falls back to the localized name-edit
                // failure text.
                errMsg = UIHelper.getResourceText(R.string.NameEditFail);
            }
            Log.log(Log.DEBUG, TAG, "UpdateUserNameAsyncTask error message = " + errMsg);
            updateUserNameAPIListener.onUserNameUpdateFailed(errMsg);
            return;

        }
        // The name is persisted locally only once the server reply is not FAILED.
        SettingsManager.getInstance().getPlumSettings().setExUserName(name);
        SettingsManager.getInstance().savePlumSettings();
        updateUserNameAPIListener.onUserNameUpdateSuccess();

    }
}
