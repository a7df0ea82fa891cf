/*
 * Checks a username and password against the server on a background thread and reports success or
 * failure to a listener on the main thread. doInBackground fills the response field only when data
 * service is available, and onPostExecute branches on it. A null response means no data access or
 * a caught exception. A FAILED status is passed on as an error message, and any other status is
 * reported as success.
 */
package com.welvanex.android.worker;

import android.os.AsyncTask;

import com.welvanex.android.WelvaNex;
import com.welvanex.android.R;
import com.welvanex.android.common.Responses.PlumServiceResponse;
import com.welvanex.android.constant.enums.Status;
import com.welvanex.android.iplumcore.logger.Log;
import com.welvanex.android.presentation.support.UIHelper;
import com.welvanex.android.util.DeviceUtils;
import com.welvanex.android.util.NetworkUtils;

/**
 * Declared with raw AsyncTask types, so doInBackground takes Object[] and returns null. The result
 * reaches onPostExecute only through the response field.
 */
public class AuthenticateUserAsyncTask extends AsyncTask {
    private final static String TAG = "AuthenticateUserAsyncTask";
    AuthenticateUserAPIListener authenticateUserAPIListener;
    PlumServiceResponse response;
    String username, password;

    public AuthenticateUserAsyncTask(String username, String password,
                                     AuthenticateUserAPIListener authenticateUserAPIListener) {
        this.username = username;
        this.password = password;
        this.authenticateUserAPIListener = authenticateUserAPIListener;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected Object doInBackground(Object[] objects) {
        try {
            if(DeviceUtils.IsDataSvcAvailable(WelvaNex.getAppContext()))
                response = NetworkUtils.authenticateUser(username, password);
        } catch (Exception err) { Log.logError(TAG, TAG + " err = " + err.getMessage(), err); }
        return null;
    }

    @Override
    protected void onPostExecute(Object o) {
        super.onPostExecute(o);
        // A null response here covers both a missing data service and an exception swallowed in
        // doInBackground; both get the same no-data-access text.
        if(response == null)
            authenticateUserAPIListener.onAuthenticateUserFailed(UIHelper.getResourceText(R.string.AppNoDataAccessMsg));
        else {
            if((response != null) && (response.getStatus().equals(com.welvanex.android.constant.enums.Status.FAILED))) {
                // Falls back to the generic try-again text when the server sent no error object
                // with the FAILED status.
                String errorMessage = (response.getErrorMessage() != null) ? response.getErrorMessage().getErrorDescription() : UIHelper.getResourceText(R.string.ErrorTryAgain);
                Log.log(Log.DEBUG, TAG, TAG + " error message = " + errorMessage);
                authenticateUserAPIListener.onAuthenticateUserFailed(errorMessage);
            } else
                authenticateUserAPIListener.onAuthenticateUserSuccess();
        }
    }

    public interface AuthenticateUserAPIListener {
        void onAuthenticateUserSuccess();
        void onAuthenticateUserFailed(String errorMsg);
    }
}
