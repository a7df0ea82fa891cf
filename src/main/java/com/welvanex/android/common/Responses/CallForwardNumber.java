package com.welvanex.android.common.Responses;

/**
 * A forwarding destination: the full number with its dialing code, and the ISO 3166 two-letter
 * code of its country.
 */
public class CallForwardNumber {

    private String number;

    private String country;

    public CallForwardNumber(String number, String country) {
        this.number = number;
        this.country = country;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }
}
