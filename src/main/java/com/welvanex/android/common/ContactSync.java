package com.welvanex.android.common;

/**
 * One contact of a contacts list page from the server.
 */
public class ContactSync {

    private String contactID;

    private String name;

    private String phoneNumber;

    public String getContactID() {
        return contactID;
    }

    public String getName() {
        return name;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }
}
