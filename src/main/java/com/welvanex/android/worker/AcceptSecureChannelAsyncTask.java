/*
 * Sends the user's accept-or-decline decision for a secure channel invite to the server on a
 * background thread, then reports the outcome to a listener. doInBackground stores the server
 * reply in the response field only when data service is available. onPostExecute reads that field
 * on the main thread. A null response, whether from no data service or from a caught exception, is
 * reported as no data access.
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

public class AcceptSecureChannelAsyncTask extends AsyncTask<Object, Void, Object> {
    private final static String TAG = "AcceptSecureChannelAsyncTask";
    private AcceptSecureChannelAPIListener acceptSecureChannelAPIListener;
    private String secureChannelID;
    private boolean acceptInvite;
    private PlumServiceResponse response;

    public AcceptSecureChannelAsyncTask(String secureChannelID, boolean acceptInvite, AcceptSecureChannelAPIListener acceptSecureChannelAPIListener) {
        this.secureChannelID = secureChannelID;
        this.acceptInvite = acceptInvite;
        this.acceptSecureChannelAPIListener = acceptSecureChannelAPIListener;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected Object doInBackground(Object... objects) {
        try {
            if(DeviceUtils.IsDataSvcAvailable(WelvaNex.getAppContext()))
                response = NetworkUtils.acceptSecureChannel(secureChannelID, acceptInvite);
        } catch (Exception err) { Log.logError(TAG, TAG + " err = " + err.getMessage(), err); }
        // The return value carries nothing; the outcome travels to onPostExecute only through the
        // response field.
        return true;
    }

    @Override
    protected void onPostExecute(Object o) {
        // The listener is called without a null check, so callers must always pass one.
        if(response == null)
            acceptSecureChannelAPIListener.onAcceptChannelFailed(UIHelper.getResourceText(R.string.AppNoDataAccessMsg));
        else {
            if(response.getStatus().equals(com.welvanex.android.constant.enums.Status.FAILED)) {
                // A FAILED status uses the server's error description when present, otherwise the
                // generic channel-update failure text. Any other status counts as success and
                // passes acceptInvite back, so the caller knows which choice took effect.
                String errorMsg = (response.getErrorMessage() != null) ? response.getErrorMessage().getErrorDescription() : UIHelper.getResourceText(R.string.ChannelUpdateFail);
                Log.log(Log.DEBUG, TAG, TAG + " error message = " + errorMsg);
                acceptSecureChannelAPIListener.onAcceptChannelFailed(errorMsg);
            } else
                acceptSecureChannelAPIListener.onAcceptChannelSuccess(acceptInvite);
        }
    }

    public interface AcceptSecureChannelAPIListener {
        void onAcceptChannelSuccess(boolean acceptInvite);
        void onAcceptChannelFailed(String erroMsg);
    }
}
