package com.welvanex.android.controller;

/**
 * Settings rows and the settings details screen report here which setting the user wants to
 * change; the settings screen opens the matching dialog.
 */
public interface onSettingsRowActionListener {

    /**
     * A settings row was expanded, or the expanded row closed ("").
     */
    void onRowExpanded(String settingCode);

    void onCallForwardEdit();

    void onCallRecordOptionsEdit();

    void onMessageSignatureEdit();

    void onMessageAutoReplyEdit();

    void onIncomingCallOptionChange();

    void onOutgoingCallOptionChange();

    void onPSTNCallSettingsChange();

    void onDNDEdit();

    void onVMSettingsEdit();

    void onNameEdit(String name);

    void onEmailEdit(String email);

    void onPasscodeSet();

    void onPasscodeChange();

    void onPasscodeRemove();

    void onBackupOptionsEdit();

    void onTextRestore();

    void onBizContactsRestore();

    void onSecureChannelsRestore();

    void onVMToEmailEdit();

    void onAppNotificationsEdit();

    void onTextToEmailEdit();

    void onBusinessContactGroupsManage();
}
