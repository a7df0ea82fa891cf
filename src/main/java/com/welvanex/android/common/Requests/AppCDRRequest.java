package com.welvanex.android.common.Requests;

/**
 * Asks for the call and message records of one billing month. month is 1 to 12; timezone is the
 * device zone id (e.g. "America/New_York") the server uses for the record times.
 */
public class AppCDRRequest extends PlumServiceRequest {

    public int month;

    public int year;

    public String timezone;

    public AppCDRRequest() {
        super.newRequest();
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public String getTimezone() {
        return timezone;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }
}
