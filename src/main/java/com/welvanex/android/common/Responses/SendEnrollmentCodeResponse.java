/*
 * Extends ErrorMessage with a user ID, which has a getter but no setter.
 */
package com.welvanex.android.common.Responses;

public class SendEnrollmentCodeResponse extends ErrorMessage{
    private String UserID;

    public String getUserID() {
        return UserID;
    }
}
