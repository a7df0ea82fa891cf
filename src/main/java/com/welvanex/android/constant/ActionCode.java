/*
 * Names the broadcast intent actions and the numeric web request codes that the app passes between
 * its components. An action string only matches if the sender and the receiver use the same field,
 * so the value text must not change on one side alone. The request codes are plain ints that the
 * code compares by value.
 */
package com.welvanex.android.constant;

public class ActionCode {
    // broadcast intent action
    public static String appPasscodeChangedIntentAction = "com.welvanex.android.apppasscode";
    /**
     * These action fields are static but not final, so any code can reassign one at runtime; every
     * sender and receiver reads whatever value the field holds at that moment.
     */
    public static String dndUpdatedIntentAction = "com.welvanex.android.dnd";
    public static String plumVMUpdatedIntentAction = "com.welvanex.android.vm";
    public static String plumRecentsUpdatedIntentAction = "com.welvanex.android.recents";
    public static String favContactsUpdatedIntentAction = "com.welvanex.android.favcontacts";
    public static String bizContactsUpdatedIntentAction = "com.welvanex.android.bizcontacts";
    public static String plumPlusNumbersUpdatedIntentAction = "com.welvanex.android.plumplusnumbers";
    public static String accountDetailsChangedIntentAction = "com.welvanex.android.accountdetails";
    public static String plumPlusUpdatedIntentAction = "com.welvanex.android.plumplus";
    public static String showRatePopupIntentAction = "com.welvanex.android.rateapp";
    // web request code
    public static final int forceping = 3;
    /**
     * The request codes are listed out of numeric order and leave gaps (1, 2, 6, 16 and 17 are
     * unused here). Each value is distinct, so a new code must pick an int not already taken.
     */
    public static final int logout = 5;
    public static final int suspended = 4;
    public static final int keys = 8;
    public static final int register = 9;
    public static final int inpstncallstart = 11;
    public static final int inpstncallend = 12;
    public static final int outpstncallend = 13;
    public static final int bizcontactsync = 14;
    public static final int text = 7;
    public static final int securechannelsync = 15;
    public static final int messagesync = 18;
    public static final int texttemplatesync = 19;
    public static final int conversationsync = 20;
    public static final int restorepurchases = 10;
}
