package com.welvanex.android.common;

/**
 * A device contact the server found to be an app user: the contact and number it was matched by,
 * and the user's extension.
 */
public class PlumContact {

    private String contactID;

    private String phoneNumber;

    private String extensionNumber;

    public String getContactID() {
        return contactID;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getExtensionNumber() {
        return extensionNumber;
    }
}
