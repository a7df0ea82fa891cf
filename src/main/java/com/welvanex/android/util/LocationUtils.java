/*
 * Judges whether a location fix is recent and away from the origin, and whether the GPS or network
 * provider is on, using the application context held by WelvaNex. The checks are independent and
 * share no state.
 */
package com.welvanex.android.util;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.welvanex.android.WelvaNex;
import com.welvanex.android.iplumcore.logger.Log;

public class LocationUtils {
    private static final String TAG = "LocationUtils";

    private static final long CURRENT_LOCATION_MILLISEC = 60 * 1000;


    /**
     * A fix taken 30 s ago at (0.00005, 0.0) is rejected because both coordinates fall within
     * isZero's band. A fix taken 90 s ago is rejected wherever it is. A timestamp ahead of the
     * clock gives a negative age and counts as recent.
     */
    public static boolean isLocationCurrent(Location loc) {
        boolean bRet = true;

        // A location is current only if it is less than CURRENT_LOCATION_MILLISEC old
        long currMs = System.currentTimeMillis();
        long locMs = loc.getTime();
        if ((currMs - locMs) < CURRENT_LOCATION_MILLISEC) {
            // Consider valid if one lat or long is not zero
            bRet = !isZero(loc.getLatitude()) || !isZero(loc.getLongitude());
        } else {
            bRet = false;
        }
        return bRet;
    }

    public static boolean isZero(double value) {
        final double FUZZ = 0.0001;
        // The band is inclusive: 0.0001 counts as zero, while 0.00011 does not.
        return (value >= (0 - FUZZ) && value <= (0 + FUZZ));
    }

    public static boolean isLocationServicesEnabled() {
        boolean re = false;

        // Any exception, such as a failure getting the service, is logged and reported as false.
        try {
            LocationManager locationManager = (LocationManager) WelvaNex.getAppContext().getSystemService(Context.LOCATION_SERVICE);
            // getting GPS status
            boolean isGPSEnabled = locationManager
                    .isProviderEnabled(LocationManager.GPS_PROVIDER);

            // getting network status
            boolean isNetworkEnabled = locationManager
                    .isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            if (isGPSEnabled || isNetworkEnabled)
                re = true;
            Log.log(Log.DEBUG, TAG, "isLocationServicesEnabled = " + re);

        } catch (Exception e) {
            Log.logError(TAG, "isLocationServicesEnabled", e);
        }

        return re;

    }

}
