/*
 * Extends the start-of-enrollment request with a request ID and an enrollment ID. It still carries
 * the user name, the country and the fixed phone-number user-name type.
 */
package com.welvanex.android.common.Requests;

public class SendEnrollmentCodeRequest extends StartEnrollmentRequest {

    public String getRequestID() {
        return RequestID;
    }

    public void setRequestID(String requestID) {
        RequestID = requestID;
    }

    private String RequestID;

    public String getEnrollmentID() {
        return EnrollmentID;
    }

    public void setEnrollmentID(String enrollmentID) {
        EnrollmentID = enrollmentID;
    }

    private String EnrollmentID;

}
