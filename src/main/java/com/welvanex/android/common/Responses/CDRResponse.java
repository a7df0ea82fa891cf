/*
 * Wraps a list of CDR entries; getCdrList returns null until the field is filled.
 */
package com.welvanex.android.common.Responses;

import com.welvanex.android.common.CDR;

import java.util.List;

public class CDRResponse {

	List<CDR> cdrList;

	public List<CDR> getCdrList() {
		return cdrList;
	}
}
