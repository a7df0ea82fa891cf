/*
 * Holds three text-to-email flags: whether the feature is on, and whether user info or message
 * content are suppressed in the alert.
 */
package com.welvanex.android.common.Responses;

public class TextToEmailSettings {
    /**
     * All three flags start false, so a new instance means the feature is off and nothing is
     * suppressed.
     */
    private boolean setTextToEmail = false;
    private boolean suppressUserInfoTextAlert = false;
    private boolean suppressContentTextAlert = false;

    public boolean isSetTextToEmail() {
        return setTextToEmail;
    }

    public void setTextToEmail(boolean setTextToEmail) {
        this.setTextToEmail = setTextToEmail;
    }

    public boolean isSuppressUserInfoTextAlert() {
        return suppressUserInfoTextAlert;
    }

    public void setSuppressUserInfoTextAlert(boolean suppressUserInfoTextAlert) {
        this.suppressUserInfoTextAlert = suppressUserInfoTextAlert;
    }

    public boolean isSuppressContentTextAlert() {
        return suppressContentTextAlert;
    }

    public void setSuppressContentTextAlert(boolean suppressContentTextAlert) {
        this.suppressContentTextAlert = suppressContentTextAlert;
    }
}
