/*
 * Holds call-forwarding settings: an on switch, a list of forward targets, a DetailedTimeSettings
 * schedule, notify and caller-ID flags, and an unanswered-call mode with its own target number.
 * The getters return the stored list and schedule objects themselves, so changes made through them
 * alter this instance.
 */
package com.welvanex.android.common.Responses;

import java.util.ArrayList;
import java.util.List;

public class CallFwdSettings {

	private boolean setCF = false;
	private List<CallForwardNumber> cfdNumbers = new ArrayList<CallForwardNumber>();
	private DetailedTimeSettings cfdTime = new DetailedTimeSettings();
	private boolean notifyCFCall = true;
	private boolean useUserCID = true;
	/**
	 * The mode is free text that starts as "none"; no check ties it to unansweredCallNumber, which
	 * stays null until set.
	 */
	private String unansweredCallMode = "none";
	private CallForwardNumber unansweredCallNumber;

	public boolean isSetCF() {
		return setCF;
	}

	/**
	 * Named setCF rather than setSetCF, so the accessor pair is isSetCF and setCF.
	 */
	public void setCF(boolean setCF) {
		this.setCF = setCF;
	}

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

	public void setUnansweredCallNumber(
			CallForwardNumber unansweredCallNumber) {
		this.unansweredCallNumber = unansweredCallNumber;
	}

}
