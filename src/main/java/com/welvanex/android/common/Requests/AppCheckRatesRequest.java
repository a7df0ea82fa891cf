/*
 * Holds a dialing country code and an ISO2 country code for a rate query. Both fields are public
 * and stay null until set, and the device ID comes from PlumServiceRequest.
 */
package com.welvanex.android.common.Requests;

public class AppCheckRatesRequest extends PlumServiceRequest {

    public String dialingCountryCode;
    public String countryISO2;

    public String getDialingCountryCode() {
        return dialingCountryCode;
    }

    public void setDialingCountryCode(String dialingCountryCode) {
        this.dialingCountryCode = dialingCountryCode;
    }

    public String getCountryISO2() {
        return countryISO2;
    }

    public void setCountryISO2(String countryISO2) {
        this.countryISO2 = countryISO2;
    }

}
