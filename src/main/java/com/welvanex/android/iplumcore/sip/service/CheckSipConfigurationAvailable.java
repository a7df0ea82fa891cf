/*
 * Runs a background check on a SIP configuration and reports the outcome to a listener. The
 * constructor stores the configuration and the listener. doInBackground decides success only by
 * whether reading the IP address throws. onPostExecute then routes that boolean to
 * onSipConfigAvailable or onSipConfigFailed, passing the same configuration back.
 */
package com.welvanex.android.iplumcore.sip.service;

import android.os.AsyncTask;

import com.welvanex.android.iplumcore.logger.Log;
import com.welvanex.android.iplumcore.sip.api.SIPConfiguration;

public class CheckSipConfigurationAvailable extends AsyncTask<Object, Void, Boolean> {
    private static final String TAG       = "CheckSipConfigurationAvailable";
    private SIPConfiguration sipConfiguration;
    private SipConfigurationAvailableListener getSipConfigListener;
    public interface SipConfigurationAvailableListener {
         void onSipConfigAvailable(SIPConfiguration sipConfiguration);
         void onSipConfigFailed(SIPConfiguration sipConfiguration);
    }
    public CheckSipConfigurationAvailable(SIPConfiguration sipConfiguration, SipConfigurationAvailableListener listener) {
        super();
        this.sipConfiguration = sipConfiguration;
        this.getSipConfigListener = listener;
    }
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }
    @Override
    protected Boolean doInBackground(Object... params) {
        boolean result = false;
        {
            // Port validity is probed but a bad port does not fail the check
            try {
                Integer.parseInt(sipConfiguration.getPort());
            }
            catch(Exception e)
            {

            }
            try {
                // Success depends only on this call returning without an exception, and the
                // returned value is discarded. Any exception is logged at debug level and turns
                // the result false.
                sipConfiguration.getIPAddress();
                result = true;
            } catch (Exception e) {
                Log.log(Log.DEBUG,TAG, "CheckSipConfigurationAvailable error = "+ e.getMessage());
                result = false;
            }
        }
        return result;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        // AsyncTask calls this on the main thread after doInBackground. The result is never null
        // here because doInBackground returns an autoboxed primitive boolean.
        if(result.booleanValue())
        {
            getSipConfigListener.onSipConfigAvailable(sipConfiguration);
        }
        else
        {
            getSipConfigListener.onSipConfigFailed(sipConfiguration);
        }
    }
}
