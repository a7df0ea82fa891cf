/*
 * Holds two string keys, the tab indexes and the tab names.
 */
package com.welvanex.android.constant;

public class Menu {
    /**
     * position and category are plain string keys whose text equals the field name.
     */
    public static final String position = "position";
    public static final String category = "category";

    /**
     * Positions skip 1, so tab indexes run 0, 2, 3, 4, 5, 6, 7; code that walks tabs by index must
     * not assume they are contiguous.
     */
    public static final int tabMessagesPosition = 0;
    public static final int tabContactsPosition = 2;
    public static final int tabFavsPosition = 3;
    public static final int tabRecentsPosition = 4;
    public static final int tabKeypadPosition = 5;
    public static final int tabVoicemailPosition = 6;
    public static final int tabSettingsPosition = 7;

    /**
     * Each tab name string is identical to its field name.
     */
    public static final String tabMessages = "tabMessages";
    public static final String tabContacts = "tabContacts";
    public static final String tabFavs = "tabFavs";
    public static final String tabRecents = "tabRecents";
    public static final String tabKeypad = "tabKeypad";
    public static final String tabVoicemail = "tabVoicemail";
    public static final String tabSettings = "tabSettings";
}
