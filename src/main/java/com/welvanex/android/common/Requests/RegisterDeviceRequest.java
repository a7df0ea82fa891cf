/*
 * Describes the device for registration: a CSR string passed in, the OS release, whether app
 * notifications are enabled, the stored push registration ID, the platform "android" and whether
 * the device is a phone or a tablet. It extends BaseRequest directly rather than
 * PlumServiceRequest, so it carries no device ID field.
 */
package com.welvanex.android.common.Requests;

import android.os.Build;

import com.welvanex.android.WelvaNex;
import com.welvanex.android.common.SettingsManager;
import com.welvanex.android.util.AppUtils;
import com.welvanex.android.util.ConvertUtils;
import com.welvanex.android.util.DeviceUtils;

public class RegisterDeviceRequest extends BaseRequest {

    // Logging Tag
    private static final String TAG = "RegisterDeviceRequest";

    private String csr = "";

    private String pushPin = "";

    private boolean notificationsEnabled = true;

    private boolean isCompromised = false;

    private String osVersion = "";

    // The native platform
    private String platform = "android";

    // phone or tablet
    private String deviceType;


    /**
     * Keeps the field defaults: empty strings, notifications enabled, not compromised, platform
     * "android" and a null deviceType.
     */
    public RegisterDeviceRequest() {}

    /**
     * Fills every field from the device and the settings. deviceType becomes "tablet" when
     * DeviceUtils.IsTablet() is true and "phone" otherwise, so it is never null after this
     * constructor.
     */
    public RegisterDeviceRequest(String csr) {

        this.csr = csr;

        osVersion = ConvertUtils.cStr(Build.VERSION.RELEASE);
        notificationsEnabled = AppUtils.isAppNotificationEnabled(WelvaNex.getAppContext());
        pushPin = SettingsManager.getInstance().getAppSettings().getPushRegID();
        platform = "android";

        osVersion = ConvertUtils.cStr(Build.VERSION.RELEASE);
        isCompromised = false;

        // determine if this is a Tablet
        deviceType = DeviceUtils.IsTablet() ? "tablet" : "phone";
    }

    public String getPushPin() {
        return pushPin;
    }

    public void setPushPin(String pushPin) {
        this.pushPin = pushPin;
    }

    public String getCsr() {
        return csr;
    }

    public void setCsr(String csr) {
        this.csr = csr;
    }


    public boolean isNotificationsEnabled() {
        return notificationsEnabled;
    }


    public void setNotificationsEnabled(boolean notificationsEnabled) {
        this.notificationsEnabled = notificationsEnabled;
    }

    public boolean isIscompromised() {
        return isCompromised;
    }

    public void setIscompromised(boolean iscompromised) {
        this.isCompromised = iscompromised;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }
}
