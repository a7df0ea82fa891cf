/*
 * Holds an enrollment code, a user id and a 2FA flag on top of BaseSignUpRequest. No constructor
 * is declared here, so these fields start null and are filled only through the setters.
 */
package com.welvanex.android.common.Requests;

public class VerifyEnrollmentCodeRequest extends BaseSignUpRequest {

    private String EnrollmentCode;
    private String UserID;
    /**
     * Is2FACode is a Boolean wrapper, so it stays null until setIs2FACode is called, and callers
     * that unbox it must handle that case.
     */
    private Boolean Is2FACode;

    public String getEnrollmentCode() {
        return EnrollmentCode;
    }

    public void setEnrollmentCode(String enrollmentCode) {
        EnrollmentCode = enrollmentCode;
    }

    public String getUserID() {
        return UserID;
    }

    public void setUserID(String userID) {
        UserID = userID;
    }

    public Boolean getIs2FACode() {
        return Is2FACode;
    }

    public void setIs2FACode(Boolean is2FACode) {
        Is2FACode = is2FACode;
    }
}
