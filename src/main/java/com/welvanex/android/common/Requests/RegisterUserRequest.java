/*
 * Collects a new user's sign-up details: ID, name, email, password, origin, how they heard about
 * the app and a code. These sit on top of the platform, version, language and unique ID filled by
 * BaseSignUpRequest. There is no constructor, so every field here stays null until its setter is
 * called.
 */
package com.welvanex.android.common.Requests;

// Signup request for an Android user
public class RegisterUserRequest extends BaseSignUpRequest {

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }

    private String UserId;


    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getUserEmail() {
        return UserEmail;
    }

    public void setUserEmail(String userEmail) {
        UserEmail = userEmail;
    }

    public String getUserPassword() {
        return UserPassword;
    }

    public void setUserPassword(String userPassword) {
        UserPassword = userPassword;
    }

    private String Name;
    private String UserEmail;
    /**
     * UserPassword is stored exactly as the caller passes it; nothing in this class transforms it.
     */
    private String UserPassword;
    private String Origin;

    public String getOrigin() {
        return Origin;
    }

    public void setOrigin(String origin) {
        Origin = origin;
    }

    public String getHearAboutUs() {
        return HearAboutUs;
    }

    public void setHearAboutUs(String hearAboutUs) {
        HearAboutUs = hearAboutUs;
    }

    private String HearAboutUs;

    public String getCode() {
        return Code;
    }

    public void setCode(String code) {
        Code = code;
    }

    private String Code;

}
