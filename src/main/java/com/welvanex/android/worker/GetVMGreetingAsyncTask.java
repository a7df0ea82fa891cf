/*
 * Asks the server for voicemail greeting details and makes sure the greeting file exists locally
 * before reporting success. doInBackground stores the service response in a field, since its own
 * return value is always true. onPostExecute on the UI thread sends a missing response or FAILED
 * status to the failure callback. A greeting already marked downloaded goes straight to success.
 * Otherwise the greeting folder is cleared and an S3 download starts through the AWS
 * TransferUtility, whose callbacks later report success on completion or failure on error.
 */
package com.welvanex.android.worker;

import android.os.AsyncTask;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.google.gson.Gson;
import com.welvanex.android.WelvaNex;
import com.welvanex.android.R;
import com.welvanex.android.aws.AwsUtils;
import com.welvanex.android.common.Responses.PlumServiceResponse;
import com.welvanex.android.common.Responses.VMGreeting;
import com.welvanex.android.constant.enums.Status;
import com.welvanex.android.iplumcore.logger.Log;
import com.welvanex.android.presentation.support.UIHelper;
import com.welvanex.android.util.DeviceUtils;
import com.welvanex.android.util.FileUtils;
import com.welvanex.android.util.NetworkUtils;

/**
 * Calls the GetVMGreeting api to get the WelvaNex VM Greeting remote path. Copies it over to a local directory.
 */
public class GetVMGreetingAsyncTask extends AsyncTask<Object, Void, Object> {

    private static final String TAG = "GetVMGreetingAsyncTask";

    private final GetVMGreetingAPIListener getVMGreetingAPIListener;
    /**
     * Written on the background thread and read in onPostExecute, relying on AsyncTask to make the
     * write visible on the UI thread; stays null when offline or when the call throws.
     */
    private PlumServiceResponse response = null;

    public GetVMGreetingAsyncTask(GetVMGreetingAPIListener lisenter) {
        super();
        this.getVMGreetingAPIListener = lisenter;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override

    protected Object doInBackground(Object... params) {
        try {
            if (DeviceUtils.IsDataSvcAvailable(WelvaNex.getAppContext())) {
                response = NetworkUtils.getVMGreeting();
            }

        } catch (Exception e) {
            Log.logError(TAG, "GetVMGreetingAsyncTask err = " + e.getMessage(), e);
        }
        // onPostExecute ignores this value and reads the response field instead.
        return true;
    }

    @Override
    protected void onPostExecute(Object result) {

        if (response == null) {
            getVMGreetingAPIListener.onGetVMGreetingAPIFailed(UIHelper.getResourceText(R.string.AppNoDataAccessMsg));
            return;
        }
        if (response.getStatus().equals(com.welvanex.android.constant.enums.Status.FAILED)) {
            String errMsg = "";
            if(response.getErrorMessage() != null){
                // The default empty message is kept when the failure has no error object.
                errMsg = response.getErrorMessage().getErrorDescription();
            }

            getVMGreetingAPIListener.onGetVMGreetingAPIFailed(errMsg);
        } else {
            final VMGreeting getVMGreetingResponse = new Gson().fromJson(response.getUnencryptedResponse(), VMGreeting.class);
            if (!getVMGreetingResponse.isDownloaded()) {
                // Removes the greeting folder's existing contents before the download writes the
                // new file into it.
                FileUtils.deleteRecursive(getVMGreetingResponse.getVMGreetingFolder(), null);
                DownloadVMGreeting(getVMGreetingResponse);
            } else {
                // Already downloaded, so success is reported at once with no transfer.
                getVMGreetingAPIListener.onGetVMGreetingAPISuccess(getVMGreetingResponse);
            }
        }
    }


    /**
     * Starts an S3 download of the greeting's bucket and key into its local file path and returns
     * right away. The outcome reaches the API listener only through the transfer callbacks below,
     * after onPostExecute has finished.
     */
    private void DownloadVMGreeting(final VMGreeting greeting) {

        Log.log(Log.DEBUG, TAG, "Download vm greeting = " + greeting.getVmGreetingFileKey() + "; bucket = " + greeting.getS3bucket() + "; to local path = " + greeting.getVMGreetingFile());

        TransferUtility transferUtility = AwsUtils.getTransferUtility();
        TransferObserver observer = transferUtility.download(greeting.getS3bucket(), greeting.getVmGreetingFileKey(), greeting.getVMGreetingFile());
        observer.setTransferListener(new TransferListener() {
            @Override
            public void onStateChanged(int id, TransferState state) {
                // Only the COMPLETED state reports success; every other state change is ignored by
                // this listener.
                if (TransferState.COMPLETED == state) {
                    getVMGreetingAPIListener.onGetVMGreetingAPISuccess(greeting);
                }
            }

            @Override
            public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {
                // Float division scaled to a whole percent, e.g. 512 of 2048 bytes gives 0.25 ×
                // 100 = 25; the value is only logged.
                final int percentage = (int) ((float) bytesCurrent / (float) bytesTotal * 100);
                Log.log(Log.DEBUG, TAG, "Download Progress: ID:" + id + "   bytesCurrent: " + bytesCurrent + "   bytesTotal: " + bytesTotal + " " + percentage + "%");
            }

            @Override
            public void onError(int id, Exception ex) {
                Log.logError(TAG, "Download Error: ID:", ex);
                // The listener gets a generic download-error text, while the exception itself is
                // only logged.
                getVMGreetingAPIListener.onGetVMGreetingAPIFailed(UIHelper.getResourceText(R.string.DownloadErrorAlert));
            }

        });
    }

    public interface GetVMGreetingAPIListener {
        void onGetVMGreetingAPISuccess(VMGreeting result);
        void onGetVMGreetingAPIFailed(String errorDescription);
    }
}
