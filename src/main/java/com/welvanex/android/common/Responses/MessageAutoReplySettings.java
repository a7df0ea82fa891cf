/*
 * Holds auto-reply options: switches for general and missed-call replies, a DetailedTimeSettings
 * schedule, the reply text and an integer autoTextTime. Both switches start off, the schedule
 * starts as a new object, the text starts empty and the time starts at 0.
 */
package com.welvanex.android.common.Responses;

public class MessageAutoReplySettings {

	private boolean setAutoReply = false;
	private boolean setAutoReplyMissedCall = false;
	private DetailedTimeSettings autoReplyTime = new DetailedTimeSettings();
	private String autoReplyMessage = "";
	private int autoTextTime = 0;

	public boolean isSetAutoReply() {
		return setAutoReply;
	}

	public void setAutoReply(boolean setAutoReply) {
		this.setAutoReply = setAutoReply;
	}

	public boolean isSetAutoReplyMissedCall() {
		return setAutoReplyMissedCall;
	}

	public void setAutoReplyMissedCall(boolean setAutoReplyMissedCall) {
		this.setAutoReplyMissedCall = setAutoReplyMissedCall;
	}

	public DetailedTimeSettings getAutoReplyTime() {
		return autoReplyTime;
	}

	public void setAutoReplyTime(DetailedTimeSettings autoReplyTime) {
		this.autoReplyTime = autoReplyTime;
	}

	public String getAutoReplyMessage() {
		return autoReplyMessage;
	}

	public void setAutoReplyMessage(String autoReplyMessage) {
		this.autoReplyMessage = autoReplyMessage;
	}

	public int getAutoTextTime() {
		return autoTextTime;
	}

	/**
	 * Any int is stored as given, zero or negative included, and the class attaches no unit to the
	 * value.
	 */
	public void setAutoTextTime(int autoTextTime) {
		this.autoTextTime = autoTextTime;
	}

}
