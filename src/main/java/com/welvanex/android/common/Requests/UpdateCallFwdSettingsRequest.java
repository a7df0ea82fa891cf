/*
 * Holds one set of call-forwarding values for a request built on PlumServiceRequest: a flag, a
 * list of CallForwardNumber targets, a DetailedTimeSettings window, two more flags, an
 * unanswered-call mode string and one CallForwardNumber for unanswered calls. The constructor
 * calls newRequest on the base before copying its seven arguments. Each value then has a getter
 * and a setter that read or replace the field directly, with no checks.
 */
package com.welvanex.android.common.Requests;

import com.welvanex.android.common.Responses.CallForwardNumber;
import com.welvanex.android.common.Responses.DetailedTimeSettings;

import java.util.ArrayList;
import java.util.List;

public class UpdateCallFwdSettingsRequest extends PlumServiceRequest {

    private boolean setCF;
    /**
     * The empty list is only a field default, because the sole constructor always overwrites it
     * with its argument. Passing null therefore leaves cfdNumbers null.
     */
    private List<CallForwardNumber> cfdNumbers = new ArrayList<>();
    /**
     * Like the list above, this new DetailedTimeSettings is always replaced by the constructor
     * argument, so it never reaches a constructed request.
     */
    private DetailedTimeSettings cfdTime = new DetailedTimeSettings();
    private boolean notifyCFCall;
    private boolean useUserCID;
    private String unansweredCallMode;
    private CallForwardNumber unansweredCallNumber;

    /**
     * newRequest runs first, then each argument is stored as given. The list and time objects are
     * kept by reference, so later changes the caller makes through them show up in this request.
     */
    public UpdateCallFwdSettingsRequest(boolean setCF, List<CallForwardNumber> cfdNumbers, DetailedTimeSettings cfdTime, boolean notifyCFCall, boolean useUserCID, String unansweredCallMode, CallForwardNumber unansweredCallNumber) {
        super.newRequest();
        this.setCF = setCF;
        this.cfdNumbers = cfdNumbers;
        this.cfdTime = cfdTime;
        this.notifyCFCall = notifyCFCall;
        this.useUserCID = useUserCID;
        this.unansweredCallMode = unansweredCallMode;
        this.unansweredCallNumber = unansweredCallNumber;
    }

    public boolean isSetCF() {
        return setCF;
    }

    /**
     * Writes the field read by isSetCF; the method name drops the is-prefix that the getter uses.
     */
    public void setCF(boolean setCF) {
        this.setCF = setCF;
    }

    /**
     * Returns the stored list itself, not a copy, so adding or removing entries changes this
     * request.
     */
    public List<CallForwardNumber> getCfdNumbers() {
        return cfdNumbers;
    }

    public void setCfdNumbers(List<CallForwardNumber> cfdNumbers) {
        this.cfdNumbers = cfdNumbers;
    }

    public DetailedTimeSettings getCfdTime() {
        return cfdTime;
    }

    public void setCfdTime(DetailedTimeSettings cfdTime) {
        this.cfdTime = cfdTime;
    }

    public boolean isNotifyCFCall() {
        return notifyCFCall;
    }

    public void setNotifyCFCall(boolean notifyCFCall) {
        this.notifyCFCall = notifyCFCall;
    }

    public boolean isUseUserCID() {
        return useUserCID;
    }

    public void setUseUserCID(boolean useUserCID) {
        this.useUserCID = useUserCID;
    }

    public String getUnansweredCallMode() {
        return unansweredCallMode;
    }

    public void setUnansweredCallMode(String unansweredCallMode) {
        this.unansweredCallMode = unansweredCallMode;
    }

    public CallForwardNumber getUnansweredCallNumber() {
        return unansweredCallNumber;
    }

    public void setUnansweredCallNumber(CallForwardNumber unansweredCallNumber) {
        this.unansweredCallNumber = unansweredCallNumber;
    }
}
