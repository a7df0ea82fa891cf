package com.welvanex.android.common;

/**
 * A device contact's number, sent to the server to find out which contacts use the app. contactID
 * is the device contact the number belongs to.
 */
public class PrivateContact {

    private String contactID;

    private String phoneNumber;

    public PrivateContact(String contactID, String phoneNumber) {
        this.contactID = contactID;
        this.phoneNumber = phoneNumber;
    }

    public String getContactID() {
        return contactID;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }
}
