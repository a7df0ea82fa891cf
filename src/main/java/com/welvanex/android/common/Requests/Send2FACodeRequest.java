/*
 * Sends only a user ID, along with the platform, version, language and unique ID from
 * BaseSignUpRequest.
 */
package com.welvanex.android.common.Requests;

public class Send2FACodeRequest extends BaseSignUpRequest{

    public String getUserID() {
        return UserID;
    }

    public void setUserID(String userID) {
        UserID = userID;
    }

    private String UserID;



}
