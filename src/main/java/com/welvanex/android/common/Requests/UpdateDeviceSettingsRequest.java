/*
 * Collects the device's current notification and environment state into a PlumServiceRequest when
 * the object is constructed. The no-argument constructor calls newRequest on the base, then reads
 * the push registration id and the notification channel map from SettingsManager's app settings.
 * It asks AppUtils for the notification-enabled flag and the standby bucket string, takes the
 * country of the default Locale, and reads the business-contact default from SettingsManager's
 * plum settings. The values are a snapshot, so later settings changes are not reflected unless a
 * setter is called.
 */
package com.welvanex.android.common.Requests;

import com.welvanex.android.WelvaNex;
import com.welvanex.android.common.NotificationChannelMetaData;
import com.welvanex.android.common.SettingsManager;
import com.welvanex.android.constant.enums.NotificationChannelType;
import com.welvanex.android.util.AppUtils;

import java.util.HashMap;
import java.util.Locale;

public class UpdateDeviceSettingsRequest extends PlumServiceRequest {
    /**
     * These empty-string defaults remain for any channel id whose type is absent from the map, and
     * for all four channel ids when the map is null.
     */
    private String pushPin = "";
    private String messageNotificationChannelId = "";
    private String callsNotificationChannelId = "";
    private String accountNotificationChannelId = "";
    private String silentNotificationChannelId = "";
    private String appStandbyBucket = "";
    private String localeCountry = "";
    /**
     * Starts true, but the constructor always overwrites it with the plum settings value.
     */
    private boolean isBusinessContactDefault = true;
    private boolean notificationsEnabled = false;

    public UpdateDeviceSettingsRequest() {
        super.newRequest();
        pushPin = SettingsManager.getInstance().getAppSettings().getPushRegID();

        // The map is keyed by NotificationChannelType. Each of the four lookups below copies one
        // channel id into its own field, so a channel missing from the map leaves its field as the
        // empty string rather than failing.
        HashMap<NotificationChannelType, NotificationChannelMetaData> channelsMetaDataHashMap = SettingsManager.getInstance().getAppSettings().getNotificationsChannelsMetaData();
        // The null check is repeated in each condition, so a null map skips all four lookups. For
        // example, a map holding only INCOMING_CALLS fills callsNotificationChannelId and leaves
        // the other three ids empty.
        if (channelsMetaDataHashMap != null && channelsMetaDataHashMap.containsKey(NotificationChannelType.CALLS_MSGS)) {
            // CALLS_MSGS feeds the message channel field; the calls field comes from
            // INCOMING_CALLS below.
            messageNotificationChannelId = channelsMetaDataHashMap.get(NotificationChannelType.CALLS_MSGS).getChannelId();
        }
        if (channelsMetaDataHashMap != null && channelsMetaDataHashMap.containsKey(NotificationChannelType.INCOMING_CALLS)) {
            callsNotificationChannelId = channelsMetaDataHashMap.get(NotificationChannelType.INCOMING_CALLS).getChannelId();
        }
        if (channelsMetaDataHashMap != null && channelsMetaDataHashMap.containsKey(NotificationChannelType.ACCOUNT)) {
            accountNotificationChannelId = channelsMetaDataHashMap.get(NotificationChannelType.ACCOUNT).getChannelId();
        }
        if (channelsMetaDataHashMap != null && channelsMetaDataHashMap.containsKey(NotificationChannelType.SILENT)) {
            silentNotificationChannelId = channelsMetaDataHashMap.get(NotificationChannelType.SILENT).getChannelId();
        }

        // Passes the application context from WelvaNex to AppUtils to read whether the app's
        // notifications are enabled.
        this.notificationsEnabled = AppUtils.isAppNotificationEnabled(WelvaNex.getAppContext());
        this.appStandbyBucket = AppUtils.getAppStandbyBucketString();
        // getCountry returns the default locale's country code, or an empty string when that
        // locale has no country, such as a language-only locale.
        this.localeCountry = Locale.getDefault().getCountry();
        // Unlike the reads above, which use getAppSettings, this value comes from getPlumSettings.
        this.isBusinessContactDefault = SettingsManager.getInstance().getPlumSettings().isBusinessContactDefault();
    }

    /**
     * Returns the push registration id read from app settings at construction, unless setPushPin
     * has replaced it since.
     */
    public String getPushPin() {
        return pushPin;
    }

    public void setPushPin(String pushPin) {
        this.pushPin = pushPin;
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

    public String getAppStandbyBucket() {
        return appStandbyBucket;
    }

    public void setAppStandbyBucket(String appStandbyBucket) {
        this.appStandbyBucket = appStandbyBucket;
    }


    public String getLocaleCountry() {
        return this.localeCountry;
    }

    public void setLocaleCountry(String localeCountry) {
        this.localeCountry = localeCountry;
    }

    public boolean isBusinessContactDefault() {
        return isBusinessContactDefault;
    }

    public void setBusinessContactDefault(boolean businessContactDefault) {
        isBusinessContactDefault = businessContactDefault;
    }

    public boolean isNotificationsEnabled() {
        return notificationsEnabled;
    }

    public void setNotificationsEnabled(boolean notificationsEnabled) {
        this.notificationsEnabled = notificationsEnabled;
    }
}
