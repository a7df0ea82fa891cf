/*
 * Numeric codes for permission requests, activity results, settings edits, media attachments,
 * alarms and notification tone pickers, plus a few string tags. All the int values in the class
 * are distinct, so a returned code identifies which request produced it. The string fields hold
 * their own names and cannot be used where an int request code is required.
 */
package com.welvanex.android.constant;

public class RequestCodes {
    // permission
    public final static int MY_PERMISSIONS_CAMERA = 80;
    /**
     * Permission codes use 80 to 86 and 90 to 92. All are small non-negative ints, which fit the
     * range Android accepts for permission request codes.
     */
    public final static int MY_PERMISSIONS_VIDEO = 81;
    public final static int MY_PERMISSIONS_ACCESS_LOCATION = 82;
    public final static int MY_PERMISSIONS_READ_EXTERNAL_STORAGE = 83;
    public final static int MY_PERMISSIONS_RECORD_AUDIO = 84;
    public final static int MY_PERMISSIONS_CONTACTS = 85;
    public final static int MY_PERMISSIONS_CONTACTS_DEFAULT = 86;
    public final static int MY_PERMISSIONS_CALL_PHONE = 90;
    public final static int MY_PERMISSIONS_BLUETOOTH = 91;
    public final static int MY_PERMISSIONS_NOTIFICATIONS = 92;

    // intent
    public final static int RESULT_SHOW_AUTH = 100;
    /**
     * These activity result codes are widely spaced (100, 300, 600, 1006, 1500, 5000) and do not
     * clash with the attachment codes 1001 to 1005.
     */
    public final static int RESULT_CONTACT_VIEW = 300;
    public final static int RESULT_ADD_NEW_CONTACT = 600;
    public final static int RESULT_MAP = 1500;
    public final static int RESULT_DELETE_FILE = 1006;
    public final static int RESULT_ADD_CONTACT_RECENT = 5000;

    public static final int PASS_RESET = 900;
    public static final int REQUEST_CHANNEL_INVITE = 71;
    public static final int REQUEST_BLOCK = 70;
    public static final int REQUEST_CALL = 54;
    public static final int REQUEST_MESSAGE = 55;
    /**
     * 9000 is the largest code here. It is distinct from the other values, so a resolution
     * callback can be told apart from the others.
     */
    public static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
    public static final int REQUEST_PROFILE_PIC = 72;
    public static final int REQUEST_MESSAGE_ADD_CONTACT = 58;
    public static final int REQUEST_ADD_CONTACT = 51;

    /**
     * These are strings whose values equal their field names. They act as tags rather than int
     * request codes.
     */
    public static final String VM_TO_EMAIL = "VM_TO_EMAIL";
    public static final String TEXT_TO_EMAIL = "TEXT_TO_EMAIL";
    public static final String UPLOAD_NEW_VM_GREETING_CONFIRM = "UPLOAD_NEW_VM_GREETING_CONFIRM";
    /**
     * The 2950 block skips 2952 and 2960. String tags for restoring business contacts and secure
     * channels are mixed into it.
     */
    public static final int EDIT_BACKUP_OPTIONS = 2950;
    public static final int RESTORE_TEXT = 2951;
    public static final int RESTORE_TEXT_START = 2953;
    public static final int RESTORE_BUSINESS_CONTACTS_START = 2954;
    public static final String RESTORE_BUSINESS_CONTACTS = "RESTORE_BUSINESS_CONTACTS";
    public static final String RESTORE_SECURE_CHANNELS = "RESTORE_SECURE_CHANNELS";
    public static final int DELETE_BUSINESS_CONTACT = 2955;
    public static final int EDIT_BUSINESS_CONTACT = 2956;
    public static final int EDIT_BUSINESS_GROUPS = 2957;
    public static final int DELETE_BUSINESS_GROUP = 2958;
    public static final int ADD_EDIT_BUSINESS_GROUP = 2959;
    public static final int RESTORE_SECURE_CHANNELS_START = 2961;
    public static final int SECURE_CHANNEL_INVITE_CONFIRM = 2962;
    public static final int SECURE_CHANNEL_ACCEPT_CONFIRM = 2963;
    public static final int BACKUP_OPTIONS_CHANGE_CONFIRM = 2964;
    public static final int PSTN_SUGGESTION = 2810;
    public static final int PSTN_CALL = 2800;
    public static final int EDIT_OUTGOING_CALL_OPTION = 2610;
    public static final int EDIT_INCOMING_CALL_OPTION = 2600;
    public static final int FREE_CALL_RECORDING = 2300;
    public static final int GET_CALL_RECORDING_PLAN = 2400;
    public static final int EDIT_DND = 2203;
    public static final int EDIT_DND_HOURS = 2200;
    public static final int EDIT_CF = 2003;
    public static final int EDIT_NAME = 2001;
    public static final int EDIT_EMAIL = 2002;
    public static final int EDIT_CF_HOURS = 2100;
    public static final int EDIT_MESSAGE_SIGNATURE = 2008;
    /**
     * Four country picker codes, 2004 to 2007, let the returned result show which of the pickers
     * was opened.
     */
    public static final int COUNTRY_PICKER_1 = 2004;
    public static final int COUNTRY_PICKER_2 = 2005;
    public static final int COUNTRY_PICKER_3 = 2006;
    public static final int COUNTRY_PICKER_DCF = 2007;
    public static final int EDIT_CALL_RECORD_OPTIONS = 2009;
    public static final int EDIT_MESSAGE_AUTOREPLY = 2010;
    public static final int EDIT_MESSAGE_AUTOREPLY_HOURS = 2500;
    public static final int EDIT_MESSAGE_AUTOREPLY_FREQUENCY = 2510;
    public static final int EDIT_VM_SETTINGS = 2900;
    public static final int EDIT_PASSCODE = 2911;
    public static final int EDIT_INPSTN_CALL_OPTION = 2710;
    public static final int EDIT_PSTN_CALL_OPTION = 2700;

    /**
     * The media attachment codes are 1001 to 1005, listed out of order: photo is 1001, video 1002,
     * audio 1003, file 1004 and location 1005.
     */
    public static final int REQUEST_MESSAGE_ATTACH_AUDIO = 1003;
    public static final int REQUEST_MESSAGE_ATTACH_PHOTO = 1001;
    public static final int REQUEST_MESSAGE_ATTACH_VIDEO = 1002;
    public static final int REQUEST_MESSAGE_ATTACH_FILE = 1004;
    public static final int REQUEST_MESSAGE_ATTACH_LOCATION = 1005;
    public static final int RING_TONE_PICKER = 3100;
    // alarm
    public static final int Alarm_Ping = 1;
    /**
     * Alarm ids 1, 6, 7, 8 and 9 are very small, but they are still distinct from every other int
     * here.
     */
    public static final int Alarm_ContactsSync = 6;
    public static final int Alarm_Log = 7;
    public static final int Alarm_SaveOrderReceipt = 8;
    public static final int Alarm_PendingOrderReceipt = 9;
    // notification
    public static final int NOTIFICATION_TONE_PICKER_CALLS_MSGS = 3000;
    /**
     * The tone picker codes 3000 and 3001 sit next to RING_TONE_PICKER at 3100.
     */
    public static final int NOTIFICATION_TONE_PICKER_ACCOUNT = 3001;
    // dialog tag
    public static final String APP_NOTIFICATIONS = "APP_NOTIFICATIONS";
    /**
     * Dialog tags are strings equal to their field names.
     */
    public static final String DELETE_TEXT_TEMPLATE = "DELETE_TEXT_TEMPLATE";
}
