/*
 * Holds the dial string for the voicemail greeting and four integer name limits for different
 * screens, from 10 for contacts up to 26 by default.
 */
package com.welvanex.android.constant;

public class ConstantAppSettings {
    public static String voicemail_greeting_number = "*98";

    public static final int UITextNameLimit_recents = 18;
    public static final int UITextNameLimit = 26;
    public static final int UITextNameLimit_contacts = 10;
    public static final int UITextNameLimit_NewMsgAttachment = 14;
}
