/*
 * String tags for dialogs, most of them named to match a DialogType int, for example rateapp here
 * and DialogType.rateapp.
 */
package com.welvanex.android.constant;

public class DialogTAG {
    /**
     * Each value equals its field name. The fields are static but not final, so any code can
     * reassign them.
     */
    public static String appUpdate = "appUpdate";
    public static String getCallRecordingPlan = "getCallRecordingPlan";
    public static String useFreeCallRecording = "useFreeCallRecording";
    public static String updatePlan = "updatePlan";
    public static String logout = "logout";
    public static String alert = "alert";
    public static String resetAppPwd = "resetAppPwd";
    public static String permission = "permission";
    public static String rateapp = "rateapp";
    public static String restorepurchases = "restorepurchases";
    public static String bizcontactsrestore = "bizcontactsrestore";
    public static String textrestore = "textrestore";
    public static String pstnsuggestion = "pstnsuggestion";
    public static String pstncall = "pstncall";
    public static String bizcontactdelete = "bizcontactdelete";
    public static String bizgroupdelete = "bizgroupdelete";
    public static String securechannelsrestore = "securechannelsrestore";
    public static String securechannelinvite = "securechannelinvite";
    public static String securechannelinviteaccept = "securechannelinviteaccept";
    public static String backupoptionchange = "backupoptionchange";
    public static String uploadnewvmgreeting = "uploadnewvmgreeting";
    public static String texttemplatedelete = "texttemplatedelete";
}
