/*
 * Sends the voicemail ring time to the server on a background thread and reports the result to a
 * listener on the main thread. The reply that doInBackground stores in response decides the
 * outcome in onPostExecute. Null means no data access, and FAILED passes on the server's
 * description. Anything else writes the ring time into the cached voicemail settings and saves
 * them.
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

public class UpdateVMSettingsAsyncTask extends AsyncTask<Object, Void, Object>
{
    /**
     * Passed unchanged to the server and, after success, to the cached settings; no range check is
     * made here.
     */
    int ringTimeVM;
    PlumServiceResponse response;
    VMAPIListener vmAPIListener;
    private static final String TAG = "UpdateVMSettingsAsyncTask";
    public interface VMAPIListener{

        void onVMSettingsUpdateSuccess();

        void onVMSettingsUpdateFailed(String errorMsg);

    }

    public UpdateVMSettingsAsyncTask(int ringTimeVM, VMAPIListener vmAPIListener) {
       this.ringTimeVM = ringTimeVM;
        this.vmAPIListener = vmAPIListener;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected Object doInBackground(Object... params) {
        try {
            if (DeviceUtils.IsDataSvcAvailable(WelvaNex.getAppContext())) {
                response = NetworkUtils.updateVMSettings(ringTimeVM);
            }
        } catch (Exception e) {
            String errMsg = "UpdateVMSettingsAsyncTask Err = " + e.getMessage();
            Log.logError(TAG, errMsg, e);
        }
        return true;
    }

    @Override
    protected void onPostExecute(Object result) {
        // Reached when the data service is unavailable or the request threw, since both leave
        // response null.
        if(response == null){
            vmAPIListener.onVMSettingsUpdateFailed(UIHelper.getResourceText(R.string.AppNoDataAccessMsg));
            return;
        }
        if (response.getStatus().equals(com.welvanex.android.constant.enums.Status.FAILED)) {
            String errMsg = "";
            if (response.getErrorMessage() != null) {

                errMsg = response.getErrorMessage().getErrorDescription();
            }
            vmAPIListener.onVMSettingsUpdateFailed(errMsg);
        } else {
            // The cached settings change only after the server accepted the value, keeping both in
            // step.
            SettingsManager.getInstance().getPlumSettings().getVmSettings().setRingTimeVM(ringTimeVM);
            SettingsManager.getInstance().savePlumSettings();
            vmAPIListener.onVMSettingsUpdateSuccess();
        }
    }

}
