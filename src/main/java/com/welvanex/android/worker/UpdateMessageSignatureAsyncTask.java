/*
 * Sends the message signature switch and text to the server on a background thread. When the reply
 * is present and not FAILED, the signature text is stored in the local settings and saved.
 * doInBackground puts the reply in the response field, and onPostExecute reads it on the UI thread
 * to pick one of two listener callbacks. A null reply, caused by no data service or an exception,
 * is reported with the no-data message.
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

public class UpdateMessageSignatureAsyncTask extends AsyncTask<Object, Void, Object>
{
    private static final String TAG = "UpdateMessageSignatureAsyncTask";
    Context context;
    boolean setSignature;
    String messageSignature;

    PlumServiceResponse response;
    MessageSignatureAPIListener messageSignatureAPIListener;

    public UpdateMessageSignatureAsyncTask(boolean setSignature, String messageSignature, Context context, MessageSignatureAPIListener messageSignatureAPIListener) {
        this.setSignature = setSignature;
        this.messageSignature = messageSignature;
        this.context = context;

        this.messageSignatureAPIListener = messageSignatureAPIListener;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected Object doInBackground(Object... params)
    {
        try {
            // Without a data service no request is made and response stays null.
            if (DeviceUtils.IsDataSvcAvailable(WelvaNex.getAppContext())) {
                response = NetworkUtils.updateMessageSignatureSettings(setSignature, messageSignature);
            }
        } catch (Exception ex){
            Log.logError(TAG, "updateMessageSignatureSettings Err = " + ex.getMessage(), ex);
        }

        // The constant is handed to onPostExecute's parameter, which is never read.
        return true;
    }

    @Override
    protected void onPostExecute(final Object response) {
        // This reads the field; the parameter of the same name only carries the constant above.
        if(this.response == null) {
            messageSignatureAPIListener.onMessageSignatureFailed(UIHelper.getResourceText(R.string.AppNoDataAccessMsg));
            return;
        }

        if(this.response != null && this.response.getStatus().equals(com.welvanex.android.constant.enums.Status.FAILED)) {
            // The listener gets an empty string when the FAILED reply has no error message.
            String errDesc = this.response.getErrorMessage() != null ? this.response.getErrorMessage().getErrorDescription() : "";
            messageSignatureAPIListener.onMessageSignatureFailed(errDesc);
            return;
        }

        // The text is stored and saved before the success callback fires.
        SettingsManager.getInstance().getPlumSettings().setMessageSignature(this.messageSignature);
        SettingsManager.getInstance().savePlumSettings();
        messageSignatureAPIListener.onMessageSignatureSuccess();
    }

    public interface MessageSignatureAPIListener{
        void onMessageSignatureSuccess();
        void onMessageSignatureFailed(String error);
    }
}
