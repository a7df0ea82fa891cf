/*
 * Reports whether any network connection is usable by probing the active network, then Wi-Fi, then
 * mobile, and logs the outcome.
 */
package com.welvanex.android.iplumcore.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.welvanex.android.iplumcore.logger.Log;

public class DeviceUtils {

    private static final String TAG = "DeviceUtils";

    /**
     * Return whether data service is available.
     */
    public static boolean IsDataSvcAvailable(Context context) {

        // Stays false unless a probe succeeds, and is returned as false if the service lookup or a
        // probe throws.
        boolean sDataSvcAvailable =  false;

        try {
            ConnectivityManager cm  = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm != null) {

                NetworkInfo info = cm.getActiveNetworkInfo();
                sDataSvcAvailable =  (info == null || !info.isConnected()) ? false
                        : info.isAvailable();

                // Falls back to the Wi-Fi and then the mobile entry only while nothing usable has
                // been found; a null NetworkInfo counts as unusable, so a null active network with
                // connected, available Wi-Fi returns true without checking mobile.
                if (!sDataSvcAvailable) {
                   info =  cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                   sDataSvcAvailable =  (info == null || !info.isConnected()) ? false
                           : info.isAvailable();
                }
                if (!sDataSvcAvailable){
                    info =  cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                    sDataSvcAvailable =  (info == null || !info.isConnected()) ? false
                            : info.isAvailable();
                }
            }

            Log.log(Log.INFO, TAG, "IsDataSvcAvailable = " + sDataSvcAvailable);
        } catch (Exception e) {

            Log.logError(TAG, " sDataSvcAvailable Err = " + e.getMessage(), e);
        }

        return sDataSvcAvailable;
    }
}
