package com.welvanex.android.common;

/**
 * A time of day, both as the "HH:mm" text that is stored and as hour (0-23) and minute for a time
 * picker.
 */
public class TimeDetails {

    private String time = "";

    private int hour;

    private int min;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getHour() {
        return hour;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public int getMin() {
        return min;
    }

    public void setMin(int min) {
        this.min = min;
    }
}
