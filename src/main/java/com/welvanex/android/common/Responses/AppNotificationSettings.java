/*
 * Holds six independent on/off flags, a name flag and a number flag for each of calls, texts and
 * VM, each with a plain getter and setter. Every flag starts false, so a new instance hides
 * nothing until a setter turns a flag on. No method reads more than one flag, and nothing links
 * the name and number flags of the same kind.
 */
package com.welvanex.android.common.Responses;

public class AppNotificationSettings {

	private boolean hideNameCall = false;
	private boolean hideNumberCall = false;
	private boolean hideNameText = false;
	private boolean hideNumberText = false;
	private boolean hideNameVM = false;
	private boolean hideNumberVM = false;

	public boolean isHideNameCall() {
		return hideNameCall;
	}

	public void setHideNameCall(boolean hideNameCall) {
		this.hideNameCall = hideNameCall;
	}

	public boolean isHideNumberCall() {
		return hideNumberCall;
	}

	public void setHideNumberCall(boolean hideNumberCall) {
		this.hideNumberCall = hideNumberCall;
	}

	public boolean isHideNameText() {
		return hideNameText;
	}

	public void setHideNameText(boolean hideNameText) {
		this.hideNameText = hideNameText;
	}

	public boolean isHideNumberText() {
		return hideNumberText;
	}

	public void setHideNumberText(boolean hideNumberText) {
		this.hideNumberText = hideNumberText;
	}

	public boolean isHideNameVM() {
		return hideNameVM;
	}

	public void setHideNameVM(boolean hideNameVM) {
		this.hideNameVM = hideNameVM;
	}

	public boolean isHideNumberVM() {
		return hideNumberVM;
	}

	public void setHideNumberVM(boolean hideNumberVM) {
		this.hideNumberVM = hideNumberVM;
	}

}
