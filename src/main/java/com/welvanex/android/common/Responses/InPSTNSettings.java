/*
 * Holds inbound PSTN options: an on switch, a number and its country as strings, and four flags
 * for VM, caller ID, AMD and press-key behavior. By default the switch is off, the number and
 * country are empty, VM, caller ID and press-key are on, and AMD is off.
 */
package com.welvanex.android.common.Responses;

public class InPSTNSettings {

	private boolean setInPSTNOption = false;
	private String inPstnNumber = "";
	private String inPstnNumberCountry = "";
	private boolean inPstnUseWelvaNexVM = true;
	private boolean inPstnUseUserCID = true;
	private boolean inPstnUseAMD = false;
	private boolean inPstnUsePressKey = true;

	public boolean isSetInPSTNOption() {
		return setInPSTNOption;
	}

	/**
	 * Named setInPSTNOption rather than setSetInPSTNOption. The number setters take any string,
	 * null included, without checks.
	 */
	public void setInPSTNOption(boolean setInPSTNOption) {
		this.setInPSTNOption = setInPSTNOption;
	}

	public String getInPstnNumber() {
		return inPstnNumber;
	}

	public void setInPstnNumber(String inPstnNumber) {
		this.inPstnNumber = inPstnNumber;
	}

	public String getInPstnNumberCountry() {
		return inPstnNumberCountry;
	}

	public void setInPstnNumberCountry(String inPstnNumberCountry) {
		this.inPstnNumberCountry = inPstnNumberCountry;
	}

	public boolean isInPstnUseWelvaNexVM() {
		return inPstnUseWelvaNexVM;
	}

	public void setInPstnUseWelvaNexVM(boolean inPstnUseWelvaNexVM) {
		this.inPstnUseWelvaNexVM = inPstnUseWelvaNexVM;
	}

	public boolean isInPstnUseUserCID() {
		return inPstnUseUserCID;
	}

	public void setInPstnUseUserCID(boolean inPstnUseUserCID) {
		this.inPstnUseUserCID = inPstnUseUserCID;
	}

	public boolean isInPstnUseAMD() {
		return inPstnUseAMD;
	}

	public void setInPstnUseAMD(boolean inPstnUseAMD) {
		this.inPstnUseAMD = inPstnUseAMD;
	}

	public boolean isInPstnUsePressKey() {
		return inPstnUsePressKey;
	}

	public void setInPstnUsePressKey(boolean inPstnUsePressKey) {
		this.inPstnUsePressKey = inPstnUsePressKey;
	}
}
