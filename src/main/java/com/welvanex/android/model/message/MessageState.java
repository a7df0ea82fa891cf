/*
 * Lists message states, each tied to a fixed integer code that toString prints and getEnum reads
 * back.
 */
package com.welvanex.android.model.message;

public enum MessageState {
    DRAFT(0),
    SENDING(1),
    SENT(2),
    UNREAD(3),
    READ(4),
    DELETED(5),
    NULL(6),
    FAILED(7),
    DELIVERED(8),
    DISABLED(9),
    NEW(10),
    CREDITS_OVER(11),
    WARNING(12),
    ERROR(13);

    private int value;

    MessageState(int i) {
        this.value = i;
    }

    public int getValue() {
        return this.value;
    }

    /**
     * Returns the numeric code, not the constant name; for example, READ gives "4".
     */
    public String toString() {
        return String.valueOf(this.getValue());
    }

    /**
     * Maps a code string back to its state by exact match. "6" (NULL), unknown text and padded
     * text such as " 4" all return null, and a null argument throws NullPointerException.
     */
    public static MessageState getEnum(String i) {
        if( i.equals("0") )
            return DRAFT;
        if( i.equals("1") )
            return SENDING;
        if( i.equals("2") )
            return SENT;
        if( i.equals("3") )
            return UNREAD;
        if( i.equals("4") )
            return READ;
        if( i.equals("5") )
            return DELETED;
        if( i.equals("7") )
            return FAILED;
        if( i.equals("8") )
            return DELIVERED;
        if( i.equals("9") )
            return DISABLED;
        if( i.equals("10") )
            return NEW;
        if( i.equals("11") )
            return CREDITS_OVER;
        if( i.equals("12") )
            return WARNING;
        if( i.equals("13") )
            return ERROR;
        return null;
    }
}
