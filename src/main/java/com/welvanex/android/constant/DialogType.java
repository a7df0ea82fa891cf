/*
 * Int identifiers for the app's dialogs. Every value in the class is distinct, so an int picks out
 * exactly one dialog. The values fall into loose ranges: small numbers for account and plan
 * prompts, 100 to 116 for the Dialog_ prefixed kinds, 120 for restoring purchases, and 40, 50 and
 * 60 for the busy variants.
 */
package com.welvanex.android.constant;

public class DialogType {
    /**
     * requestPurchasesRestore is 120, which sits outside the 100 to 116 block even though it is
     * declared among the small values.
     */
    public static final int requestAppLogOut = 5;
    public static final int requestGroupName = 6;
    public static final int requestPurchasesRestore = 120;
    public static final int alert = 7;
    public static final int resetAppPwd = 32;

    public static final int useFreeCallRecording = 10;
    public static final int getCallRecordingPlan = 11;
    public static final int updatePlan = 13;
    public static final int rateapp = 20;
    public static final int appUpdate = 12;

    /**
     * This block runs from 100 to 116 without gaps, but it is declared out of order. A new Dialog_
     * constant needs a value not already taken, such as 117.
     */
    public static final int Dialog_BizContacts_Restore = 108;
    public static final int Dialog_Text_Restore = 107;
    public static final int Dialog_PSTN_Suggestion = 106;
    public static final int Dialog_Blocked_Number_Delete = 105;
    public static final int Dialog_PSTN_Number = 104;
    public static final int Dialog_Busy = 103;
    public static final int Dialog_Busy_Purchase = 102;
    public static final int Dialog_Permission = 101;
    public static final int Dialog_Busy_LogOut = 100;
    public static final int Dialog_BizContacts_Delete = 109;
    public static final int Dialog_BizGroups_Delete = 110;
    public static final int Dialog_SecureChannels_Restore = 111;
    public static final int Dialog_SecureChannel_Invite = 112;
    public static final int Dialog_SecureChannel_Invite_Accept = 113;
    public static final int Dialog_BackupOption_Change = 114;
    public static final int Dialog_NewVMGreeting_Upload = 115;
    public static final int Dialog_TextTemplate_Delete = 116;

    /**
     * These three busy states sit outside the 100-range block, at 40, 50 and 60, apart from the
     * other Dialog_Busy values 100, 102 and 103.
     */
    public static final int Dialog_Busy_Uploading = 50;
    public static final int Dialog_Busy_Call = 40;
    public static final int Dialog_Busy_Updating = 60;
}
