/*
 * Pairs a PSTN-network flag with a number string.
 */
package com.welvanex.android.common.Responses;

/**
 * PSTNNetwork defaults to false. welvaNexNumber is null until set.
 */
public class InitiateOutgoingPSTNCallResponse {
	private boolean PSTNNetwork = false;
	private String welvaNexNumber;
	
	public boolean isPSTNNetwork() {
		return PSTNNetwork;
	}
	public void setPSTNNetwork(boolean pSTNNetwork) {
		PSTNNetwork = pSTNNetwork;
	}
	/**
	 * The getiPlumNumber and setiPlumNumber pair reads and writes the welvaNexNumber field; no
	 * accessor uses that field's own name.
	 */
	public String getiPlumNumber() {
		return welvaNexNumber;
	}
	public void setiPlumNumber(String welvaNexNumber) {
		this.welvaNexNumber = welvaNexNumber;
	}

}
