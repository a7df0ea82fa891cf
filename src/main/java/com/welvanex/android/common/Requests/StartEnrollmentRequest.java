/*
 * Starts enrollment for a user name and a country, with the user-name type fixed as phone number.
 */
package com.welvanex.android.common.Requests;

import com.welvanex.android.common.UsernameType;

public class StartEnrollmentRequest extends BaseSignUpRequest {

    /**
     * Final and without accessors, so every instance, SendEnrollmentCodeRequest included, carries
     * the string form of UsernameType.phonenumber.
     */
    private final String UserNameType = String.valueOf(UsernameType.phonenumber);

    private String UserName;

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    public String getCountry() {
        return Country;
    }

    public void setCountry(String country) {
        Country = country;
    }

    private String Country;


}
