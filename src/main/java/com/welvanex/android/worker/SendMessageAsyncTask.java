/*
 * Sends one text message through the network layer on an AsyncTask worker thread, records the
 * message locally as sent or failed, and then tells the listener on the UI thread. doInBackground
 * writes the shared response field and onPostExecute reads it, and AsyncTask orders the two so the
 * UI thread sees the value written in the background.
 */
package com.welvanex.android.worker;

import android.os.AsyncTask;

import com.welvanex.android.WelvaNex;
import com.welvanex.android.R;
import com.welvanex.android.common.Responses.PlumServiceResponse;
import com.welvanex.android.iplumcore.logger.Log;
import com.welvanex.android.iplumcore.sip.service.SipManager;
import com.welvanex.android.presentation.support.UIHelper;
import com.welvanex.android.util.DeviceUtils;
import com.welvanex.android.util.MessagingHelper;
import com.welvanex.android.util.NetworkUtils;

public class SendMessageAsyncTask extends AsyncTask<Object, Void, Object> {
    private static final String TAG = "SendMessageAsyncTask";
    String messageTo;
    String message;
    SendMessageAPIListener sendMessageAPIListener;
    /**
     * Stays null when no data service is available or SendMessage throws, and both cases are
     * reported as no data access.
     */
    PlumServiceResponse response;
    public interface SendMessageAPIListener {
        void onMessageSuccess();
        void onMessageFailed(String errorMessage);
    }

    public SendMessageAsyncTask(String msgTo, String msg, SendMessageAPIListener sendMessageAPIListener) {
        this.messageTo = msgTo;
        this.message = msg;
        this.sendMessageAPIListener = sendMessageAPIListener;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected Object doInBackground(Object... params) {
        try {
            if (DeviceUtils.IsDataSvcAvailable(WelvaNex.getAppContext())) {
                // If this call throws, control reaches the catch before processNewMessage, so no
                // local record is written for the message.
                response = NetworkUtils.SendMessage(messageTo, message);
            }

            // message state: 5 when sending failed, 2 when sent
            if(response == null) {
                // A null response from an unavailable data service is stored as failed, just like
                // an explicit FAILED status.
                MessagingHelper.processNewMessage(messageTo, message, SipManager.MESSAGE_TYPE_FAILED);
            } else if(response.getStatus().equals(com.welvanex.android.constant.enums.Status.FAILED)) {
                MessagingHelper.processNewMessage(messageTo, message, SipManager.MESSAGE_TYPE_FAILED);
            } else {
                MessagingHelper.processNewMessage(messageTo, message, SipManager.MESSAGE_TYPE_SENT);
            }
        } catch (Exception e) {
            Log.logError(TAG, "SendMessageAsyncTask Err = " + e.getMessage(), e);
        }
        // The return value is ignored, because onPostExecute works from the response field.
        return true;
    }

    @Override
    protected void onPostExecute(Object result) {
        if (response == null) {
            if (sendMessageAPIListener != null)
                sendMessageAPIListener.onMessageFailed(UIHelper.getResourceText(R.string.AppNoDataAccessMsg));
        } else if(response.getStatus().equals(com.welvanex.android.constant.enums.Status.FAILED)) {
            // A FAILED status without an error message gives the listener an empty string, not
            // null.
            String errMsg = response.getErrorMessage() == null ? "" : response.getErrorMessage().getErrorDescription();
            if (sendMessageAPIListener != null)
                sendMessageAPIListener.onMessageFailed(errMsg);
        } else {
            if (sendMessageAPIListener != null)
                sendMessageAPIListener.onMessageSuccess();
        }
    }
}
