/*
 * Collects shared string keys and labels in one place, so that senders and readers of a key agree
 * on its exact text. The groups cover lifecycle callback names, attribution tags, bundle or extra
 * keys, result words, call direction markers and a set of settings-section identifiers. Most
 * fields are compile-time constants, but the last two groups are static and not final.
 */
package com.welvanex.android.constant;

public class ConstantStrings {
    /**
     * Each value is spelled exactly like the Android lifecycle callback it names, so a log line or
     * a comparison built from these reads the same as the method name.
     */
    public static final String onCreate = "onCreate";
    public static final String onDestroy = "onDestroy";
    public static final String onPause = "onPause";
    public static final String onResume = "onResume";
    public static final String onDestroyView = "onDestroyView";
    public static final String onAttach = "onAttach";
    public static final String onDetach = "onDetach";
    public static final String onActivityCreated = "onActivityCreated";
    public static final String onViewCreated = "onViewCreated";
    public static final String onSaveInstanceState = "onSaveInstanceState";
    public static final String onConfigurationChanged = "onConfigurationChanged";
    public static final String onActivityResult = "onActivityResult";
    public static final String onStop = "onStop";
    public static final String onStart = "onStart";
    public static final String onResumeFragments = "onResumeFragments";
    public static final String onRestart = "onRestart";

    /**
     * Short lowercase labels for audio, ringer and vibration, kept separate so that each can be
     * told apart where it is used.
     */
    public static final String ATTRIBUTION_TAG_AUDIO = "audio";
    public static final String ATTRIBUTION_TAG_RINGER = "ringer";
    public static final String ATTRIBUTION_TAG_VIBRATION = "vibration";

    /**
     * The field name and its text often differ in case, for example settings is "Settings" and
     * RATETYPE is "ratetype". Any lookup must use the constant, because typing the field name as a
     * literal would not match.
     */
    public static final String PLANFLOW = "planflow";
    public static final String settings = "Settings";
    public static final String settingHours = "settinghours";
    public static final String group = "group";
    public static final String selectedGroups = "selectedgroups";
    public static final String countryArray = "countryarray";
    public static final String countryISOCode2 = "countryISOCode2";
    public static final String groupname = "groupname";
    public static final String RATETYPE = "ratetype";
    public static final String replyFrequency = "replyfrequency";
    public static final String openDND = "openDND";

    /**
     * TRUE and FALSE are the strings "true" and "false", not booleans, so they have to be compared
     * with equals against other strings.
     */
    public static final String success = "success";
    public static final String fail = "fail";
    public static final String object = "object";
    public static final String Response = "Response";
    public static final String lat = "lat";
    public static final String lon = "lon";
    public static final String FROM = "from";
    public static final String TRUE = "true";
    public static final String FALSE = "false";

    /**
     * These two markers are static but not final, so any code can reassign them.
     */
    public static String inPlumCall = "inplumcall";
    public static String outPlumCall = "outplumcall";

    /**
     * Most values repeat the field name exactly. The two call-network keys are the exception:
     * Plum_OutgoingCallNetwork holds "Plum_Outgoing_Call_Network". Any stored or compared key has
     * to use the value, not the field name.
     */
    public static String Plum_CallFoward = "Plum_CallFoward";
    public static String Plum_InitialGreeting = "Plum_InitialGreeting";
    public static String Plum_MessageOptions = "Plum_MessageOptions";
    public static String Plum_VMOptions = "Plum_VMOptions";
    public static String Plum_Sounds = "Plum_Sounds";
    public static String Plum_BackupRestore = "Plum_BackupRestore";
    public static String Plum_MyAccount = "Plum_MyAccount";
    public static String Plum_Logout = "Plum_Logout";
    public static String Plum_Network = "Plum_Network";
    public static String Plum_PhoneSystem = "Plum_PhoneSystem";
    public static String Plum_About = "Plum_About";
    public static String Plum_Utilities = "Plum_Utilities";
    public static String Plum_DND = "Plum_DND";
    /**
     * Plum_DND and Plum_DoNotDisturb hold different strings, so they are separate keys even though
     * their names overlap.
     */
    public static String Plum_DoNotDisturb = "Plum_DoNotDisturb";
    public static String Plum_CheckUpdates = "Plum_CheckUpdates";
    public static String Plum_CheckRates = "Plum_CheckRates";
    public static String Plum_CheckPromotions = "Plum_CheckPromotions";
    public static String Plum_Deactivate = "Plum_Deactivate";
    public static String Plum_Contacts = "Plum_Contacts";
    public static String Plum_DIDs = "Plum_DIDs";
    public static String Plum_Credits_Number = "Plum_Credits_Number";
    public static String Plum_Help = "Plum_Help";
    public static String Plum_ContactOptions = "Plum_ContactOptions";
    public static String Plum_Block_Numbers = "Plum_Block_Numbers";
    public static String Plum_OutgoingCallNetwork = "Plum_Outgoing_Call_Network";
    public static String Plum_IncomingCallNetwork = "Plum_Incoming_Call_Network";
    public static String Plum_CallRecord = "Plum_CallRecord";
    public static String Plum_SendLogs = "Plum_SendLogs";
    public static String Plum_BusinessAccount = "Plum_BusinessAccount";
    public static String Plum_BusinessHours = "Plum_BusinessHours";
    public static String Plum_AppNotifications = "Plum_AppNotifications";
    public static String Plum_Sounds_Notifications = "Plum_Sounds_Notifications";
    public static String Plum_PasswordPolicy = "Plum_PasswordPolicy";
    public static String Plum_ChangePassword = "Plum_ChangePassword";
    public static String Plum_HIPAA = "Plum_HIPAA";
    public static String Plum_NewFeatures = "Plum_NewFeatures";
    public static String Plum_Ringtone = "Plum_Ringtone";
    public static String Plum_MessageTone = "Plum_MessageTone";
}
