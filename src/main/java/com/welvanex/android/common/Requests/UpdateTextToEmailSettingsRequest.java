/*
 * Carries a text-to-email flag and two alert-suppression flags for a PlumServiceRequest. The
 * constructor calls newRequest on the base before storing the three arguments, and each flag has
 * an is-getter and a setter.
 */
package com.welvanex.android.common.Requests;

public class UpdateTextToEmailSettingsRequest extends PlumServiceRequest {

    private boolean setTextToEmail;
    private boolean suppressUserInfoTextAlert;
    private boolean suppressContentTextAlert;

    public UpdateTextToEmailSettingsRequest(boolean setTextToEmail, boolean suppressUserInfoTextAlert, boolean suppressContentTextAlert) {
        super.newRequest();
        this.setTextToEmail = setTextToEmail;
        this.suppressUserInfoTextAlert = suppressUserInfoTextAlert;
        this.suppressContentTextAlert = suppressContentTextAlert;
    }

    public boolean isSetTextToEmail() {
        return setTextToEmail;
    }

    /**
     * The method shares its name, setTextToEmail, with the field it writes; isSetTextToEmail reads
     * that field.
     */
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
