package com.welvanex.android.iplumcore;

import com.welvanex.android.iplumcore.sip.api.SIPConfiguration;

import java.util.List;

/**
 *  Interface providing necessary details to SIP middleware
 */
public interface SettingsManagerProvider {
    /**
     * When no provider is set, WelvaNexCore.getSettings uses defaults: empty strings, an empty list,
     * false, 0 for the headset action, and null.
     */
    String getRingtone();
    String getDeviceID();
    String getSipDomain();
    String getSipExtension();
    String getSipPassword();
    List<SIPConfiguration> getSIPConfigurations();
    String getClientID();
    String getUserID();
    String getUserName();
    boolean IsApplicationEnabled();
    int getHeadsetAction();
    int getSipRegistrationTimerMin();
    SIPConfiguration getSuccessSIPConfig();
    boolean isDoNotDisturbForCalls();
}
