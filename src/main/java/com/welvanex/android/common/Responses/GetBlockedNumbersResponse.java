/*
 * Holds blocked numbers as a string list that starts empty rather than null; it becomes null only
 * if setBlockedNumbers is passed null.
 */
package com.welvanex.android.common.Responses;

import java.util.ArrayList;
import java.util.List;

public class GetBlockedNumbersResponse {

	private List<String> blockedNumbers = new ArrayList<String>();

	public List<String> getBlockedNumbers() {
		return blockedNumbers;
	}

	public void setBlockedNumbers(List<String> blockedNumbers) {
		this.blockedNumbers = blockedNumbers;
	}

}
