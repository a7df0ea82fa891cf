/*
 * Carries a new email address to the service; the constructor runs newRequest before it stores the
 * address.
 */
package com.welvanex.android.common.Requests;

/**
 * Changes the email address of the account.
 */
public class UpdateUserEmailRequest extends PlumServiceRequest {

    private String userEmail;

    public UpdateUserEmailRequest(String userEmail) {
        super.newRequest();
        this.userEmail = userEmail;
    }

    public String getUserEmail() {
        return userEmail;
    }
}
