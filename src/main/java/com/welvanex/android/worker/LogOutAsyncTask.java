/*
 * Logs the user out and then disables the app, optionally showing a busy dialog during the work.
 * onPreExecute shows the progress dialog when showSpinner is set. doInBackground informs the
 * server only when informServer is set and data service is available. onPostExecute dismisses the
 * dialog if it was shown and calls AppUtils.DisableApp.
 */
package com.welvanex.android.worker;

import android.os.AsyncTask;

import com.welvanex.android.WelvaNex;
import com.welvanex.android.constant.DialogType;
import com.welvanex.android.util.AppUtils;
import com.welvanex.android.util.DeviceUtils;
import com.welvanex.android.util.DialogUtils;
import com.welvanex.android.util.NetworkUtils;

public class LogOutAsyncTask extends AsyncTask<Object, Void, Object> {

    private static final String TAG = "LogOutAsyncTask";
    boolean status = false;
    boolean informServer = false;
    boolean showSpinner = true;


    public LogOutAsyncTask(boolean showSpinner, boolean informServer) {
        super();
        this.showSpinner = showSpinner;
        this.informServer = informServer;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        if(showSpinner){
            DialogUtils.showProgressDialog(AppUtils.getCurrentFA(), DialogType.Dialog_Busy_LogOut, "ProgressDialogFragment", "LogOutAsyncTask");
        }
    }

    @Override
    protected Object doInBackground(Object... params) {
        try {
            if (informServer && DeviceUtils.IsDataSvcAvailable(WelvaNex.getAppContext())) {
                status = NetworkUtils.logOutUser();
            }
        } catch (Exception e) {
            status = false;
        }

        // Stays false when the server is not informed, when offline, or after an exception;
        // otherwise it holds what logOutUser returned.
        return status;
    }

    @Override
    protected void onPostExecute(Object result) {
        super.onPostExecute(result);
        if(showSpinner){
            DialogUtils.dismissProgressDialog();
        }

        // Runs whatever the status, so local logout proceeds even when the server call failed or
        // was skipped.
        AppUtils.DisableApp(WelvaNex.getAppContext());
    }
}
