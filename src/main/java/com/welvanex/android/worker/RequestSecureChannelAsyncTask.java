/*
 * Asks the server through the AsyncTask framework to set up a secure channel for a phone number
 * and contact, then reports success or failure to a listener. doInBackground stores the network
 * response in a field instead of returning it, and onPostExecute reads that field on the UI
 * thread. AsyncTask runs these two in order, so the stored response is seen there. The Boolean
 * returned by doInBackground is not used.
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

public class RequestSecureChannelAsyncTask extends AsyncTask<Object, Void, Object>
{
    private static final String TAG = "RequestSecureChannelAsyncTask";
    private String phoneNumber;
    private String contactID;
    /**
     * Stays null when the data service is unavailable or the call throws; onPostExecute treats
     * null as no data access.
     */
    private PlumServiceResponse response;

    public RequestSecureChannelAsyncTask(String phoneNumber, String contactID, RequestSecureChannelAPIListener requestSecureChannelAPIListener)
    {
        this.phoneNumber = phoneNumber;
        this.contactID = contactID;
        this.requestSecureChannelAPIListener = requestSecureChannelAPIListener;
    }

    /**
     * Assigned in the constructor and called without a check in onPostExecute, so callers must
     * pass a listener.
     */
    private RequestSecureChannelAPIListener requestSecureChannelAPIListener;

    public interface RequestSecureChannelAPIListener {
        public void onRequestChannelSuccess();

        public void onRequestChannelFailed(String errorMessage);
    }
    @Override
    protected void onPreExecute()
    {
        super.onPreExecute();
    }


    @Override
    protected Object doInBackground(Object... params)
    {
        try {
            if (DeviceUtils.IsDataSvcAvailable(WelvaNex.getAppContext())) {
                this.response = NetworkUtils.requestSecureChannel(phoneNumber, contactID);
            }
        } catch (Exception e) {
            Log.logError(TAG,TAG + " err = " + e.getMessage(), e);
        }

        // Always true; the outcome travels through the response field.
        return true;
    }

    @Override
    protected void onPostExecute(Object result)
    {

        if(response == null )
        {
            //show no data access message
            this.requestSecureChannelAPIListener.onRequestChannelFailed(UIHelper.getResourceText(R.string.AppNoDataAccessMsg));
            return;
        }

        // Any status other than FAILED counts as success and fires onRequestChannelSuccess.
        if(response.getStatus().equals(com.welvanex.android.constant.enums.Status.FAILED))
        {
            String strErrorMessage = "";
            // When the server sends no error object, the localized block-number failure text is
            // used.
            if(response.getErrorMessage() != null)
                strErrorMessage = response.getErrorMessage().getErrorDescription();
            else
                strErrorMessage = UIHelper.getResourceText(R.string.BlockNumberFail);

            Log.log(Log.DEBUG, TAG,TAG + " error message = " + strErrorMessage );
            this.requestSecureChannelAPIListener.onRequestChannelFailed(strErrorMessage);
        }
        else
        {
            this.requestSecureChannelAPIListener.onRequestChannelSuccess();
        }
    }
}
