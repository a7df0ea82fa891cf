/*
 * Tells the server whether voicemail uses a custom greeting and where its audio is stored, then
 * reports the result to a listener on the main thread. doInBackground builds the request from the
 * flag and the greeting's region, bucket and file key, and stores the reply in response for
 * onPostExecute. Unlike the settings tasks, nothing is saved locally. On success the listener
 * receives the same flag and greeting so the caller can update its own state.
 */
package com.welvanex.android.worker;

import android.os.AsyncTask;

import com.welvanex.android.WelvaNex;
import com.welvanex.android.R;
import com.welvanex.android.common.Requests.UpdateVMGreetingRequest;
import com.welvanex.android.common.Responses.PlumServiceResponse;
import com.welvanex.android.common.Responses.VMGreeting;
import com.welvanex.android.constant.enums.Status;
import com.welvanex.android.iplumcore.logger.Log;
import com.welvanex.android.presentation.support.UIHelper;
import com.welvanex.android.util.DeviceUtils;
import com.welvanex.android.util.NetworkUtils;

public class UpdateVMGreetingAsyncTask extends AsyncTask<Object, Void, Object>
{
    PlumServiceResponse response;
    boolean isCustomGreeting;
    VMGreeting vmGreeting;
    VMAPIListener vmAPIListener;
    private static final String TAG = "UpdateVMGreetingAsyncTask";
    public interface VMAPIListener
    {
        void onVMUpdateSuccess(boolean isCustomGreeting, VMGreeting vmGreeting);

        void onVMUPdateFailed(String errorMsg);
    }

    public UpdateVMGreetingAsyncTask(boolean isCustomGreeting, VMGreeting vmGreeting, VMAPIListener vmAPIListener) {
        this.isCustomGreeting = isCustomGreeting;
        this.vmGreeting = vmGreeting;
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
                // Each field is guarded separately, so a null greeting still yields a complete
                // request with region 0 and empty bucket and key strings.
                response = NetworkUtils.updateVMGreeting(new UpdateVMGreetingRequest(isCustomGreeting, vmGreeting == null ? 0 : vmGreeting.getAmazonregion(),
                        vmGreeting == null ? "" : vmGreeting.getS3bucket(), vmGreeting == null ? "" : vmGreeting.getVmGreetingFileKey()));
            }
        } catch (Exception e) {
            String errMsg = "UpdateVMGreetingAsyncTask Err = " + e.getMessage();
            Log.logError(TAG, errMsg, e);
        }
        return true;
    }

    @Override
    protected void onPostExecute(Object result) {
        if (response == null)
        {
            vmAPIListener.onVMUPdateFailed(UIHelper.getResourceText(R.string.AppNoDataAccessMsg));
            return;
        }

        // A FAILED reply without an error object reports an empty message.
        if (response.getStatus().equals(com.welvanex.android.constant.enums.Status.FAILED))
        {
            String errMsg = "";
            if (response.getErrorMessage() != null)
            {
                errMsg = response.getErrorMessage().getErrorDescription();
            }
            vmAPIListener.onVMUPdateFailed(errMsg);
        }
        else
        {
            // The listener gets the task's own inputs back, not data from the server reply.
            vmAPIListener.onVMUpdateSuccess(isCustomGreeting, vmGreeting);
        }
    }

}
