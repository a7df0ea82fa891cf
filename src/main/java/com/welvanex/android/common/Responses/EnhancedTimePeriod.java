package com.welvanex.android.common.Responses;

/**
 * A period within one UTC day: weekday 0 (Sunday) to 6 (Saturday), from and to in minutes since
 * UTC midnight (0 to 1439).
 */
public class EnhancedTimePeriod {

    private int weekday;

    private int from;

    private int to;

    public int getWeekday() {
        return weekday;
    }

    public void setWeekday(int weekday) {
        this.weekday = weekday;
    }

    public int getFrom() {
        return from;
    }

    public void setFrom(int from) {
        this.from = from;
    }

    public int getTo() {
        return to;
    }

    public void setTo(int to) {
        this.to = to;
    }
}
