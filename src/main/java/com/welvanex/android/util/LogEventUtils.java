/*
 * Holds static hooks for analytics events around login, sign-up, plan purchases and enrollment,
 * and also sets up Crashlytics. LogBuyPlanSuccessful writes a debug line with the plan and the
 * converted price. setCrashlyticsKeys copies identity and locale values from SettingsManager into
 * Crashlytics, so later crash reports carry them. testCrashlyticsCrash always throws.
 */
package com.welvanex.android.util;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.welvanex.android.common.SettingsManager;
import com.welvanex.android.iplumcore.logger.Log;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class LogEventUtils {
    private static final String TAG = "LogEventUtils";



    public static void LogLogin() {


    }

    public static void LogSignUp() {
   }

    public static void LogStartPageCalled() {

    }

    public static void LogDismiss() {

    }

    public static void LogBuyNumberClick(String countryCode) {

    }


    public static void LogBuyPlanPreStartAddOn(String contentName) {

    }

    public static void LogBuyPlanStart(String contentName, String price) {

    }


    public static void LogBuyPlanError(String contentName, String price) {

    }

    public static void LogBuyPlanFailUnavailable(String contentName, String price) {
    }

    public static void LogBuyPlanFailCancel(String contentName, String price) {
    }

    public static void LogBuyPlanFailPurchase(String contentName, String price) {
    }

    public static void LogBuyPlanAlreadyPresent(String contentName, String price) {
    }

    public static void LogBuyPlanSuccessful(String contentName, String price, String currency) {
        // The price string is passed through ConvertUtils.cDouble before it is written, not
        // printed as given.
        Log.log(Log.DEBUG, TAG, "logging purchase event for planid = " + contentName + ", amount = " + ConvertUtils.cDouble(price));
    }


    public static void LogEnrollStart() {
    }

    public static void LogEnrollComplete() {
    }

    public static void LogEnrollError() {

    }


    private static Map<String, Object> getCommonParams() {
        Map<String, Object> commonMap = new HashMap<>();


        commonMap.put("userID", SettingsManager.getInstance().getAppSettings().getUserID());
        commonMap.put("udID", SettingsManager.getInstance().getAppSettings().getDeviceUniqueId());
        commonMap.put("country", SettingsManager.getInstance().getPlumSettings().getHomeCountryISOCode2());


        return commonMap;
    }


    /**
     * Values are read from SettingsManager at call time, so the keys only change when this is
     * called again.
     */
    public static void setCrashlyticsKeys() {

        FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
        crashlytics.setUserId(SettingsManager.getInstance().getAppSettings().getUserID());

        // Only ClientID passes through ConvertUtils.cStr, and the other settings values go to
        // Crashlytics as returned.
        crashlytics.setCustomKey("ClientID", ConvertUtils.cStr(SettingsManager.getInstance().getAppSettings().getClientID()));
        crashlytics.setCustomKey("UserID", SettingsManager.getInstance().getAppSettings().getUserID());
        crashlytics.setCustomKey("Username", SettingsManager.getInstance().getPlumSettings().getUserName());
        crashlytics.setCustomKey("DeviceID", SettingsManager.getInstance().getAppSettings().getDeviceID());
        // getISO3Language gives a three-letter code such as "eng", and getCountry may be empty
        // when the default locale has no region.
        crashlytics.setCustomKey("DisplayLanguage", Locale.getDefault().getISO3Language());
        crashlytics.setCustomKey("DisplayCountry", Locale.getDefault().getCountry());
    }

    public static void testCrashlyticsCrash() {
        // Any caller that does not catch this RuntimeException ends with an uncaught exception.
        throw new RuntimeException("Test Crash");

    }


}
