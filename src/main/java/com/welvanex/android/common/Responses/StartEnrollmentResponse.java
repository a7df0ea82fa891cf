/*
 * Extends ErrorMessage with an enrollment ID and a Stage2 flag, both readable and settable; the
 * flag defaults to false and the ID to null.
 */
package com.welvanex.android.common.Responses;

public class StartEnrollmentResponse extends ErrorMessage {
    private String EnrollmentID;
    private boolean Stage2;

    public String getEnrollmentID() {
        return EnrollmentID;
    }

    public void setEnrollmentID(String enrollmentID) {
        EnrollmentID = enrollmentID;
    }

    public boolean isStage2() {
        return Stage2;
    }

    public void setStage2(boolean stage2) {
        Stage2 = stage2;
    }
}
