/*
 * Sends the message auto-reply settings to the server off the UI thread: the on/off switch, the
 * missed-call switch, the reply text, the time window and the auto-text time. When the reply is
 * present and not FAILED, the settings are stored and saved locally. doInBackground leaves the
 * server reply in the response field, and onPostExecute reads it on the UI thread and calls the
 * listener's success or failure method. A null reply, from no data service or from an exception,
 * is reported with the no-data message.
 */
package com.welvanex.android.worker;

import android.os.AsyncTask;

import com.welvanex.android.WelvaNex;
import com.welvanex.android.R;
import com.welvanex.android.common.Responses.DetailedTimeSettings;
import com.welvanex.android.common.Responses.MessageAutoReplySettings;
import com.welvanex.android.common.Responses.PlumServiceResponse;
import com.welvanex.android.common.SettingsManager;
import com.welvanex.android.constant.enums.Status;
import com.welvanex.android.iplumcore.logger.Log;
import com.welvanex.android.presentation.support.UIHelper;
import com.welvanex.android.util.DeviceUtils;
import com.welvanex.android.util.NetworkUtils;

public class UpdateMessageAutoReplyAsyncTask extends AsyncTask<Object, Void, Object>
{
    private static final String TAG = "UpdateMessageAutoReplyAsyncTask";
    private boolean setAutoReply;
    private boolean setAutoReplyMissedCall;
    private String  autoReplyMessage;
    private DetailedTimeSettings time;
    /**
     * Passed to the server and stored as given; no range check is made here.
     */
    private int     autoTextTime;

    PlumServiceResponse response;
    private MessageAutoReplyAPIListener messageAutoReplyAPIListener;

    public UpdateMessageAutoReplyAsyncTask(boolean setAutoReply, boolean setAutoReplyMissedCall, String autoReplyMessage, DetailedTimeSettings time, int autoTextTime, MessageAutoReplyAPIListener messageAutoReplyAPIListener) {
        this.setAutoReply = setAutoReply;
        this.setAutoReplyMissedCall = setAutoReplyMissedCall;
        this.autoReplyMessage = autoReplyMessage;
        this.time = time;
        this.autoTextTime = autoTextTime;
        this.messageAutoReplyAPIListener = messageAutoReplyAPIListener;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected Object doInBackground(Object... params)
    {
        try {
            // Without a data service the request is skipped and response stays null.
            if (DeviceUtils.IsDataSvcAvailable(WelvaNex.getAppContext())) {
                response = NetworkUtils.updateMessageAutoReplySettings(setAutoReply, setAutoReplyMissedCall, autoReplyMessage, time, autoTextTime);
            }
        } catch (Exception ex){
            Log.logError(TAG, "updateMessageAutoReplySettings Err = " + ex.getMessage(), ex);
        }

        // The return value becomes onPostExecute's parameter, which is unused there.
        return true;
    }

    @Override
    protected void onPostExecute(final Object response) {
        // The field is checked, not the shadowing parameter that holds only doInBackground's
        // constant.
        if(this.response == null) {
            messageAutoReplyAPIListener.onAutoReplyAPIFailed(UIHelper.getResourceText(R.string.AppNoDataAccessMsg));
            return;
        }

        if(this.response.getStatus().equals(com.welvanex.android.constant.enums.Status.FAILED)) {
            // A FAILED reply without an error message gives the listener an empty string.
            String errDesc = this.response.getErrorMessage() != null ? this.response.getErrorMessage().getErrorDescription() : "";
            messageAutoReplyAPIListener.onAutoReplyAPIFailed(errDesc);
            return;
        }

        // A fresh object takes all five values as given, null text or time included, and replaces
        // the stored auto-reply settings as a whole.
        MessageAutoReplySettings messageAutoReplySettings = new MessageAutoReplySettings();
        messageAutoReplySettings.setAutoReply(this.setAutoReply);
        messageAutoReplySettings.setAutoReplyMessage(this.autoReplyMessage);
        messageAutoReplySettings.setAutoReplyMissedCall(this.setAutoReplyMissedCall);
        messageAutoReplySettings.setAutoReplyTime(this.time);
        messageAutoReplySettings.setAutoTextTime(this.autoTextTime);

        // The settings are saved before the success callback, so the listener sees the new state.
        SettingsManager.getInstance().getPlumSettings().setMessageAutoReplySettings(messageAutoReplySettings);
        SettingsManager.getInstance().savePlumSettings();
        messageAutoReplyAPIListener.onAutoReplyAPISuccess();
    }

    public interface MessageAutoReplyAPIListener{
        void onAutoReplyAPISuccess();
        void onAutoReplyAPIFailed(String error);
    }
}
