package com.welvanex.android.common.Requests;

/**
 * Checks the password of a user of this device's account. The password is the hash the caller
 * computed, never the typed text; it must not be logged.
 */
public class AuthenticateUserRequest extends PlumServiceRequest {

    private String extension;

    private String password;

    public AuthenticateUserRequest(String extension, String password) {
        super.newRequest();
        this.extension = extension;
        this.password = password;
    }

    public String getExtension() {
        return extension;
    }

    public String getPassword() {
        return password;
    }
}
