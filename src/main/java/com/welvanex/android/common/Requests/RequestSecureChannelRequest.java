package com.welvanex.android.common.Requests;

/**
 * Asks a contact for a secure channel. Both identifiers are fixed at construction.
 */
public class RequestSecureChannelRequest extends PlumServiceRequest {

    // <editor-fold defaultstate="collapsed" desc="Member Variables">

    /**
     * Phone number of the contact with whom the user is requesting a secure channel.
     */
    private String phoneNumber;

    /**
     * ID of the contact with whom the user is requesting a secure channel.
     */
    private String contactID;

    // </editor-fold>

    /**
     * Constructor
     *
     * @param phoneNumber Phone number of the contact with whom the requester wants to establish a secure channel.
     * @param contactID The ID of the contact with whom the requester wants to establish a secure channel.
     */
    public RequestSecureChannelRequest(String phoneNumber, String contactID) {

        super.newRequest();

        // Stored as given. Neither value is checked, and either may be null.
        this.phoneNumber = phoneNumber;
        this.contactID = contactID;

    }

    // <editor-fold defaultstate="collapsed" desc="Getters/Setters">

    public String getPhoneNumber() {
        return phoneNumber;
    }

    // Intentionally a no-op; the value is fixed at construction.
    public void setPhoneNumber(String phoneNumber) {
    }

    public String getContactID() {
        return contactID;
    }

    // Intentionally a no-op; the value is fixed at construction.
    public void setContactID(String contactID) {
    }

    // </editor-fold>

}
