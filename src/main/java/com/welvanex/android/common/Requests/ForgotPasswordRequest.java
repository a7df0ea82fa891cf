/*
 * Adds a username to the platform, version, language and unique ID fields filled by
 * BaseSignUpRequest.
 */
package com.welvanex.android.common.Requests;

public class ForgotPasswordRequest extends BaseSignUpRequest {

    private String Username;

    public String getUsername() {
        return Username;
    }

    public void setUsername(String username) {
        this.Username = username;
    }

}
