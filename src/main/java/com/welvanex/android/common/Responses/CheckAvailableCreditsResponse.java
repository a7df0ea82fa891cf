/*
 * Holds available and total credits as strings, both null until set. Callers must parse them
 * before comparing, and nothing checks that available stays at or below total.
 */
package com.welvanex.android.common.Responses;

public class CheckAvailableCreditsResponse {
	private String availableCredits;
	private String totalCredits;

	public String getAvailableCredits() {
		return availableCredits;
	}

	public void setAvailableCredits(String availableCredits) {
		this.availableCredits = availableCredits;
	}

	public String getTotalCredits() {
		return totalCredits;
	}

	public void setTotalCredits(String totalCredits) {
		this.totalCredits = totalCredits;
	}
}
