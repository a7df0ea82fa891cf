/*
 * Base for the sign-in, sign-up and enrollment requests in this package. None of them declares a
 * constructor, so each new instance gets its platform, app version, language and device unique ID
 * from here. It carries no device ID field because it does not extend PlumServiceRequest.
 */
package com.welvanex.android.common.Requests;

import com.welvanex.android.WelvaNex;
import com.welvanex.android.common.SettingsManager;
import com.welvanex.android.util.AppUtils;
import com.welvanex.android.util.DeviceUtils;

public class BaseSignUpRequest {
    String Platform;

    String appVersion;

    String lang;

    String UDID;

    /**
     * Package-private, so only classes in this package can create or extend it.
     */
    BaseSignUpRequest() {
        final SettingsManager sm = SettingsManager.getInstance();

        Platform = "android";
        appVersion = AppUtils.getCurrentAppVersion(WelvaNex.getAppContext());
        lang = DeviceUtils.getLangCode();
        UDID = sm.getAppSettings().getDeviceUniqueId();
    }
}
