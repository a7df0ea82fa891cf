/*
 * Carries the ID of a phone number reservation, which stays null until set.
 */
package com.welvanex.android.common.Responses;

public class ReservePhoneNumberResponse {
    private String reservationID;


    public String getReservationID() {
        return reservationID;
    }

    public void setReservationID(String reservationID) {
        this.reservationID = reservationID;
    }
}
