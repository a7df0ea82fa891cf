package com.welvanex.android.common;

/**
 * One call or message record of a billing month, as the server lists it. type is "call" or a
 * message; direction "in" or out. All values arrive as display text.
 */
public class CDR {

    private String type;
    private String direction;
    private String number;
    private String date;
    private String duration;
    private String credits;

    public String getType() {
        return type;
    }

    public String getDirection() {
        return direction;
    }

    public String getNumber() {
        return number;
    }

    public String getDate() {
        return date;
    }

    public String getDuration() {
        return duration;
    }

    public String getCredits() {
        return credits;
    }
}
