/*
 * Takes a snapshot of device and app state when it is built: the OS release, the push registration
 * ID, whether app notifications and the READ_CONTACTS permission are enabled, the app standby
 * bucket, the locale's country and the IDs of four notification channels. The channel IDs come
 * from a map in the app settings. Each one is copied only when the map exists and holds that
 * channel type, so a missing entry leaves an empty string. The device ID is added by the
 * PlumServiceRequest constructor, which runs before this one. isFirstPing is never set here, so a
 * caller must use setFirstPing to mark a first ping.
 */
package com.welvanex.android.common.Requests;

import android.Manifest;
import android.os.Build;

import com.welvanex.android.WelvaNex;
import com.welvanex.android.common.NotificationChannelMetaData;
import com.welvanex.android.common.SettingsManager;
import com.welvanex.android.constant.enums.NotificationChannelType;
import com.welvanex.android.util.AppUtils;
import com.welvanex.android.util.ConvertUtils;
import com.welvanex.android.util.PermissionUtils;

import java.util.HashMap;
import java.util.Locale;

public class PingServerRequest extends PlumServiceRequest {

    // Logging Tag
    private static final String TAG = "PingRequest";

    /**
     * Starts empty, and the constructor replaces it with the OS release passed through
     * ConvertUtils.cStr.
     */
    private String osVersion = "";

    private String pushPin = "";

    /**
     * Defaults to false, but the constructor always overwrites it from
     * AppUtils.isAppNotificationEnabled.
     */
    private boolean notificationsEnabled = false;

    /**
     * The constructor sets this to false explicitly, so only setIscompromised can make it true.
     */
    private boolean isCompromised = false;

    private boolean isFirstPing = false;

    /**
     * Indicates if contacts permission is enabled at O/S level.
     */
    private boolean isContactsPermissionEnabled = false;

    private String appStandbyBucket = "";

    // Notification Channels

    /**
     * Notification Channel ID that handles messages.
     */
    private String messageNotificationChannelId = "";

    /**
     * Notification Channel ID that handles call notifications.
     */
    private String callsNotificationChannelId = "";

    /**
     * Notification Channel ID that handles account related notifications.
     */
    private String accountNotificationChannelId = "";

    /**
     * Notification Channel ID that handles silent notifications.
     */
    private String silentNotificationChannelId = "";

    /**
     * Country set by the device's locale.
     */
    private String localeCountry = "";

    /**
     * Every value is read at construction. A request built early and sent later therefore reports
     * state as it was when built, unless setters refresh single fields.
     */
    public PingServerRequest () {
        super.newRequest();

        osVersion = ConvertUtils.cStr(Build.VERSION.RELEASE);
        // Read from the shared SettingsManager app settings, so it is whatever push registration
        // ID is stored there when this runs.
        pushPin = SettingsManager.getInstance().getAppSettings().getPushRegID();
        notificationsEnabled = AppUtils.isAppNotificationEnabled(WelvaNex.getAppContext());
        // True only if READ_CONTACTS is granted at OS level at this moment; a grant made later
        // does not reach this instance.
        isContactsPermissionEnabled = PermissionUtils.checkPermission(WelvaNex.getAppContext(), Manifest.permission.READ_CONTACTS);
        isCompromised = false;
        appStandbyBucket = AppUtils.getAppStandbyBucketString();
        // Locale.getDefault().getCountry() gives the region code of the default locale, such as
        // "US" for en_US, and an empty string when that locale has no region.
        localeCountry = Locale.getDefault().getCountry();

        // The metadata map may be null, so each lookup below checks it before testing for its
        // channel type.
        HashMap<NotificationChannelType, NotificationChannelMetaData> channelsMetaData =
                SettingsManager.getInstance().getAppSettings().getNotificationsChannelsMetaData();

        // CALLS_MSGS feeds the message channel ID, INCOMING_CALLS the calls ID, ACCOUNT the
        // account ID and SILENT the silent ID. For example, a map holding only ACCOUNT leaves the
        // other three IDs empty.
        if (channelsMetaData != null &&
                channelsMetaData.containsKey(NotificationChannelType.CALLS_MSGS)) {
            messageNotificationChannelId = channelsMetaData.get(NotificationChannelType.CALLS_MSGS)
                    .getChannelId();
        }

        if (channelsMetaData != null &&
                channelsMetaData.containsKey(NotificationChannelType.INCOMING_CALLS)) {
            callsNotificationChannelId = channelsMetaData.get(NotificationChannelType.INCOMING_CALLS)
                    .getChannelId();
        }

        if (channelsMetaData != null &&
                channelsMetaData.containsKey(NotificationChannelType.ACCOUNT)) {
            accountNotificationChannelId = channelsMetaData.get(NotificationChannelType.ACCOUNT)
                    .getChannelId();
        }

        if (channelsMetaData != null &&
                channelsMetaData.containsKey(NotificationChannelType.SILENT)) {
            silentNotificationChannelId = channelsMetaData.get(NotificationChannelType.SILENT)
                    .getChannelId();
        }

    }

    public boolean isIscompromised() {
        return isCompromised;
    }

    public void setIscompromised(boolean iscompromised) {
        this.isCompromised = iscompromised;
    }

    public boolean isNotificationsEnabled() {
        return notificationsEnabled;
    }

    public void setNotificationsEnabled(boolean notificationsEnabled) {
        this.notificationsEnabled = notificationsEnabled;
    }

    public boolean isContactsPermissionEnabled() {
        return isContactsPermissionEnabled;
    }

    public void setContactsPermissionEnabled(boolean contactsPermissionEnabled) {
        isContactsPermissionEnabled = contactsPermissionEnabled;
    }

    public String getPushPin() {
        return pushPin;
    }

    public void setPushPin(String pushPin) {
        this.pushPin = pushPin;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public boolean isFirstPing() {
        return isFirstPing;
    }

    public void setFirstPing(boolean firstPing) {
        isFirstPing = firstPing;
    }

    public String getAppStandbyBucket() {
        return appStandbyBucket;
    }

    public void setAppStandbyBucket(String appStandbyBucket) {
        this.appStandbyBucket = appStandbyBucket;
    }

    public String getMessageNotificationChannelId() {
        return messageNotificationChannelId;
    }

    public void setMessageNotificationChannelId(String messageNotificationChannelId) {
        this.messageNotificationChannelId = messageNotificationChannelId;
    }

    public String getCallsNotificationChannelId() {
        return callsNotificationChannelId;
    }

    public void setCallsNotificationChannelId(String callsNotificationChannelId) {
        this.callsNotificationChannelId = callsNotificationChannelId;
    }

    public String getAccountNotificationChannelId() {
        return accountNotificationChannelId;
    }

    public void setAccountNotificationChannelId(String accountNotificationChannelId) {
        this.accountNotificationChannelId = accountNotificationChannelId;
    }

    public String getSilentNotificationChannelId() {
        return silentNotificationChannelId;
    }

    public void setSilentNotificationChannelId(String silentNotificationChannelId) {
        this.silentNotificationChannelId = silentNotificationChannelId;
    }

    /**
     * Returns the country captured at construction, not the current locale, unless
     * setLocaleCountry has replaced it.
     */
    public String getLocaleCountry() {
        return localeCountry;
    }

    public void setLocaleCountry(String localeCountry) {
        this.localeCountry = localeCountry;
    }

}
