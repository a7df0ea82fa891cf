package com.welvanex.android.model.message;

/**
 * <P> Whether a message was sent from this device's number or received from a peer.
 */
public enum MessageDirection {
    SENT(0),
    RECEIVE(1);

    private int value;

    MessageDirection(int i) {
        this.value = i;
    }

    public int getValue() {
        return this.value;
    }

    /**
     * toString yields the numeric value, which is what the INTEGER Direction column holds and what
     * the SQL in DBUtils compares against. getEnum parses it back; any other string gives null and
     * a null argument throws.
     */
    public String toString() {
        return String.valueOf(this.getValue());
    }

    public static MessageDirection getEnum(String i) {
        if( i.equals("0") )
            return SENT;
        if( i.equals("1") )
            return RECEIVE;
        return null;
    }
}
