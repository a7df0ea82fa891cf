/*
 * Holds one AdditionalInfo string, null until setAdditionalInfo stores it.
 */
package com.welvanex.android.common.Responses;

public class OrderDIDNumberResponse {

	private String AdditionalInfo;

	public String getAdditionalInfo() {
		return AdditionalInfo;
	}

	public void setAdditionalInfo(String additionalInfo) {
		this.AdditionalInfo = additionalInfo;
	}
}
