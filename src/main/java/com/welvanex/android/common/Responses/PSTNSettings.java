/*
 * Holds PSTN options: an on switch, a number and its country as strings, and a suggestion popup
 * with its own enabled flag and interval.
 */
package com.welvanex.android.common.Responses;

public class PSTNSettings {
	
	private boolean setPSTNOption = false;
	private String pstnNumber = "";
	private String pstnNumberCountry = "";
	private boolean isPSTNSuggestPopUpEnabled = false;
	/**
	 * The interval starts at 480 while the popup flag starts false. Its setter stores any int,
	 * zero or negative included, and nothing links the interval to the flag.
	 */
	private int showPSTNSuggestPopUpTimeInterval = 480;
	
		
	public boolean isSetPSTNOption() {
		return setPSTNOption;
	}

	public void setPSTNOption(boolean setPSTNOption) {
		this.setPSTNOption = setPSTNOption;
	}

	/**
	 * The accessors spell PSTN in capitals, as in getPSTNNumber, though the fields are named
	 * pstnNumber and pstnNumberCountry.
	 */
	public String getPSTNNumber() {
		return pstnNumber;
	}

	public void setPSTNNumber(String pstnNumber) {
		this.pstnNumber = pstnNumber;
	}

	public String getPSTNNumberCountry() {
		return pstnNumberCountry;
	}

	public void setPSTNNumberCountry(String pstnNumberCountry) {
		this.pstnNumberCountry = pstnNumberCountry;
	}

	public boolean isPSTNSuggestPopUpEnabled() {
		return isPSTNSuggestPopUpEnabled;
	}

	public void setPSTNSuggestPopUpEnabled(boolean isPSTNSuggestPopUpEnabled) {
		this.isPSTNSuggestPopUpEnabled = isPSTNSuggestPopUpEnabled;
	}

	public int getShowPSTNSuggestPopUpTimeInterval() {
		return showPSTNSuggestPopUpTimeInterval;
	}

	public void setShowPSTNSuggestPopUpTimeInterval(
			int showPSTNSuggestPopUpTimeInterval) {
		this.showPSTNSuggestPopUpTimeInterval = showPSTNSuggestPopUpTimeInterval;
	}

}
