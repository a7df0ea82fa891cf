/*
 * Wraps a list of BillingMonth values behind a single getter; the list stays null until the
 * package-visible field is assigned.
 */
package com.welvanex.android.common.Responses;

import com.welvanex.android.common.BillingMonth;

import java.util.List;

public class CDRBillingMonthsResponse {

	List<BillingMonth> BillingMonths;

	public List<BillingMonth> getBillingMonths() {
		return BillingMonths;
	}

}
