/*
 * Stores call-recording options: a free-call count, a plan string, a recordings limit, and four
 * flags for inbound and outbound recording, announcement and notification. The defaults are 3 free
 * calls, an empty plan, a limit of 100, recording off in both directions, no announcement and
 * notification on.
 */
package com.welvanex.android.common.Responses;

public class CallRecordSettings {
	
	private int freeCalls = 3;
	private String plan = "";
	private int recordingsLimit = 100;
	private boolean recordOutboundCalls = false;
	private boolean recordInboundCalls = false;
	private boolean playAnnouncement = false;
	private boolean receiveNotification = true;
	

	public boolean isRecordInboundCalls() {
		return recordInboundCalls;
	}

	public void setRecordInboundCalls(boolean recordInboundCalls) {
		this.recordInboundCalls = recordInboundCalls;
	}

	public boolean isRecordOutboundCalls() {
		return recordOutboundCalls;
	}

	public void setRecordOutboundCalls(boolean recordOutboundCalls) {
		this.recordOutboundCalls = recordOutboundCalls;
	}

	public int getFreeCalls() {
		return freeCalls;
	}

	public void setFreeCalls(int freeCalls) {
		this.freeCalls = freeCalls;
	}

	public String getPlan() {
		return plan;
	}

	public void setPlan(String plan) {
		this.plan = plan;
	}

	public int getRecordingsLimit() {
		return recordingsLimit;
	}

	/**
	 * No range check is made: zero, a negative value or a value below freeCalls is stored as
	 * given, and nothing here compares the two counts.
	 */
	public void setRecordingsLimit(int recordingsLimit) {
		this.recordingsLimit = recordingsLimit;
	}

	public boolean isPlayAnnouncement() {
		return playAnnouncement;
	}

	public void setPlayAnnouncement(boolean playAnnouncement) {
		this.playAnnouncement = playAnnouncement;
	}

	public boolean isReceiveNotification() {
		return receiveNotification;
	}

	public void setReceiveNotification(boolean receiveNotification) {
		this.receiveNotification = receiveNotification;
	}

}
