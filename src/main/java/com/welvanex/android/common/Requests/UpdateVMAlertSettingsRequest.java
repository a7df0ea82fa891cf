/*
 * Carries a VM alert flag and two VM-alert suppression flags for a PlumServiceRequest. The
 * constructor calls newRequest on the base, then stores the three arguments. Getters and setters
 * expose them, and the alert flag is reached through names that differ from its field.
 */
package com.welvanex.android.common.Requests;

public class UpdateVMAlertSettingsRequest extends PlumServiceRequest {
    private boolean setVMAlert;
    private boolean suppressUserInfoVMAlert;
    private boolean suppressAudioTranscriptVMAlert;

    public UpdateVMAlertSettingsRequest(boolean setVMAlert, boolean suppressUserInfoVMAlert, boolean suppressAudioTranscriptVMAlert) {
        super.newRequest();

        this.setVMAlert = setVMAlert;
        this.suppressUserInfoVMAlert = suppressUserInfoVMAlert;
        this.suppressAudioTranscriptVMAlert = suppressAudioTranscriptVMAlert;
    }

    /**
     * isSetVMToEmail and setVMToEmail read and write the setVMAlert field; no accessor uses the
     * field's own name.
     */
    public boolean isSetVMToEmail() {
        return setVMAlert;
    }

    public void setVMToEmail(boolean setVMAlert) {
        this.setVMAlert = setVMAlert;
    }

    public boolean isSuppressUserInfoVMAlert() {
        return suppressUserInfoVMAlert;
    }

    public void setSuppressUserInfoVMAlert(boolean suppressUserInfoVMAlert) {
        this.suppressUserInfoVMAlert = suppressUserInfoVMAlert;
    }

    public boolean isSuppressAudioTranscriptVMAlert() {
        return suppressAudioTranscriptVMAlert;
    }

    public void setSuppressAudioTranscriptVMAlert(boolean suppressAudioTranscriptVMAlert) {
        this.suppressAudioTranscriptVMAlert = suppressAudioTranscriptVMAlert;
    }
}
