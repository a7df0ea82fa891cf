package com.welvanex.android.common.Requests;

import android.content.Context;

import com.welvanex.android.WelvaNex;
import com.welvanex.android.util.AppUtils;
import com.welvanex.android.util.DeviceUtils;

/**
 * Base of the JSON requests sent to the service. It carries the app version and the device
 * language, which every request reports.
 *
 * The constructor fills them directly and never calls newRequest(): subclasses override
 * newRequest() (PlumServiceRequest builds a new request there), so calling it from here would run
 * the override on a half-built object, and recurse for PlumServiceRequest.
 */
public class BaseRequest {

    /**
     * Version name of the installed app, e.g. "6.2.0"; "" when it cannot be read.
     */
    private String appVersion = "";

    /**
     * Device language code, as DeviceUtils.getLangCode gives it (e.g. "en", or "zh_CN").
     */
    private String lang = "";

    public BaseRequest() {
        readDeviceValues();
    }

    /**
     * Starts a new request: reads the app version and language again, so the request carries the
     * values current at the time it is built. Subclass constructors call super.newRequest().
     */
    public void newRequest() {
        readDeviceValues();
    }

    private void readDeviceValues() {
        // Without an application context (before the app is set up) the version stays "".
        Context context = WelvaNex.getAppContext();
        if (context != null)
            appVersion = AppUtils.getCurrentAppVersion(context);
        lang = DeviceUtils.getLangCode();
    }
}
