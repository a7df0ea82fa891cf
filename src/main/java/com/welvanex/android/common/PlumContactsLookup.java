package com.welvanex.android.common;

/**
 * A number the server recognised as an app user: the user's extension and name.
 */
public class PlumContactsLookup {

    private String extensionNumber;

    private String userName;

    public String getExtensionNumber() {
        return extensionNumber;
    }

    public String getUserName() {
        return userName;
    }
}
