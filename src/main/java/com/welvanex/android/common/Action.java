/*
 * Mutable holder of two Integer values (actionID, action) and two String values (info, deviceID),
 * exposed through plain getters and setters with no validation; the boxed Integers may be null.
 */
package com.welvanex.android.common;

public class Action {
	private Integer actionID, action;
	private String info, deviceID;
	
	public Integer getActionID() {
		return actionID;
	}
	public void setActionID(Integer actionID) {
		this.actionID = actionID;
	}
	public Integer getAction() {
		return action;
	}
	public void setAction(Integer action) {
		this.action = action;
	}
	public String getInfo() {
		return info;
	}
	public void setInfo(String info) {
		this.info = info;
	}
	public String getDeviceID() {
		return deviceID;
	}
	public void setDeviceID(String devicID) {
		this.deviceID = devicID;
	}
}
