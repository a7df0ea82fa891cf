/*
 * Holds voicemail alert settings: whether alerts are on, whether user info or the audio transcript
 * are suppressed, and a ringTimeVM value.
 */
package com.welvanex.android.common.Responses;

public class VMSettings {
    /**
     * The three flags default to false, so a new instance has alerts off and nothing suppressed.
     */
    private boolean setVMAlert = false;
    private boolean suppressUserInfoVMAlert = false;
    private boolean suppressAudioTranscriptVMAlert = false;
    /**
     * Defaults to 20. The setter stores any int without checking it, including zero or negative
     * values.
     */
    private int ringTimeVM = 20;

    public boolean isSetVMAlert() {
        return setVMAlert;
    }

    public void setVMAlert(boolean setVMAlert) {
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

    public void setRingTimeVM(int ringTimeVM) {
        this.ringTimeVM = ringTimeVM;
    }

    public int getRingTimeVM() {
        return ringTimeVM;
    }
}
