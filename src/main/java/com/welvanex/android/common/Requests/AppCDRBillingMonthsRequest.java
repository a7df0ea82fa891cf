/*
 * Holds only a timezone string, which stays null until the public field or setter is written.
 */
package com.welvanex.android.common.Requests;

public class AppCDRBillingMonthsRequest extends PlumServiceRequest {

    public String timezone;

    public String getTimezone() {
        return timezone;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }

}
