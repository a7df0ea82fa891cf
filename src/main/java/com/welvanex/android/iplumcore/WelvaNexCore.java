/*
 * Holds library-wide static state: a settings provider, an observer and an application context,
 * all set together by init and read back through static getters. Until init supplies a provider,
 * getSettings builds a fresh default provider on every call instead of storing one, so nothing is
 * cached and a later init takes effect at once. The observer and context getters return whatever
 * init stored, which is null before init runs. Error reporting in Log reads user and device fields
 * through getSettings, so it also sees these defaults before init.
 */
package com.welvanex.android.iplumcore;

import android.content.Context;
import android.provider.Settings;

import com.welvanex.android.iplumcore.constant.HeadsetAction;
import com.welvanex.android.iplumcore.logger.Log;
import com.welvanex.android.iplumcore.sip.api.WelvaNexObserver;
import com.welvanex.android.iplumcore.sip.api.SIPConfiguration;

import java.util.ArrayList;
import java.util.List;

public class WelvaNexCore {

    private static SettingsManagerProvider settingsManager;
    private static Context appContext;
    private static WelvaNexObserver observer;
    private static final String TAG = "WelvaNexCore";

    /**
     * Overwrites all three fields on every call, so a second call replaces the earlier provider,
     * observer and context; passing null settings sends getSettings back to its defaults.
     */
    public static void init(SettingsManagerProvider settings, WelvaNexObserver sipObserver, Context context) {

        Log.log(Log.DEBUG, TAG, "iplumcore library init");
        settingsManager = settings;
        observer = sipObserver;
        appContext = context;
    }

    public static SettingsManagerProvider getSettings() {
        if (settingsManager == null) {
            // Fallback defaults, returned without being stored
            return new SettingsManagerProvider() {
                @Override
                public String getRingtone() {
                    // Unlike the other text defaults, the ringtone falls back to the system
                    // default ringtone URI as a string.
                    return Settings.System.DEFAULT_RINGTONE_URI.toString();
                }

                @Override
                public String getDeviceID() {
                    return "";
                }

                @Override
                public String getSipDomain() {
                    return "";
                }

                @Override
                public String getSipExtension() {
                    return "";
                }

                @Override
                public String getSipPassword() {
                    return "";
                }

                @Override
                public List<SIPConfiguration> getSIPConfigurations() {
                    return new ArrayList<>();
                }

                @Override
                public String getClientID() {
                    return "";
                }

                @Override
                public String getUserID() {
                    return "";
                }

                @Override
                public String getUserName() {
                    return "";
                }

                @Override
                public boolean IsApplicationEnabled() {
                    return false;
                }

                @Override
                public int getHeadsetAction() {
                    // Defaults to HeadsetAction.CLEAR_CALL, whose value is 0.
                    return HeadsetAction.CLEAR_CALL;
                }

                // The registration timer defaults to 5.
                @Override
                public int getSipRegistrationTimerMin() { return 5; }

                @Override
                public SIPConfiguration getSuccessSIPConfig() { return null; }

                @Override
                public boolean isDoNotDisturbForCalls() { return false; }
            };
        }

        return settingsManager;
    }


    public static WelvaNexObserver getWelvaNexObserver() {
        return observer;
    }

    public static Context getAppContext() {
        return appContext;
    }
}
