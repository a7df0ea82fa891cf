package com.welvanex.android.common.Requests;

/**
 * Orders a reserved number. reservationID is the id returned by the reserve call, and countryCode
 * holds the dialing code of the number's country.
 */
public class OrderDIDNumberRequest extends PlumServiceRequest {

    private String phoneNumber = "";

    private String providerCode = "";

    private String reservationID = "";

    private String countryCode = "";

    public OrderDIDNumberRequest() {
        super.newRequest();
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getProviderCode() {
        return providerCode;
    }

    public void setProviderCode(String providerCode) {
        this.providerCode = providerCode;
    }

    public String getReservationID() {
        return reservationID;
    }

    public void setReservationID(String reservationID) {
        this.reservationID = reservationID;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }
}
