package com.welvanex.android.common.Requests;

/**
 * Blocks one number. The number and country are fixed by the constructor, so build a new request
 * to change them.
 */
public class BlockedNumberRequest extends PlumServiceRequest {

    // <editor-fold defaultstate="collapsed" desc="Member Variables">

    /**
     * Phone number to be blocked.
     */
    private String blockedNumber;

    /**
     * Country of the blocked number.
     */
    private String country;

    // </editor-fold>

    /**
     * Constructor
     *
     * @param blockedNumber someone's number to block.
     * @param country Country of the number.
     */
    public BlockedNumberRequest(String blockedNumber, String country) {

        super.newRequest();

        // Stored as given. Neither the number nor the country is checked for null or format here.
        this.blockedNumber = blockedNumber;
        this.country = country;

    }

    // <editor-fold defaultstate="collapsed" desc="Getters/Setters">

    public String getBlockedNumber() {
        return blockedNumber;
    }

    // Intentionally a no-op; the value is fixed at construction.
    public void setBlockedNumber(String blockedNumber) {
    }

    public String getCountry() {
        return country;
    }

    // Intentionally a no-op; the value is fixed at construction.
    public void setCountry(String country) {
    }

    // </editor-fold>

}
