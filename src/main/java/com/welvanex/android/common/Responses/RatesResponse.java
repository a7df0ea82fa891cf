/*
 * Read-only carrier for a list of LookupRate calling rates plus one separate LookupRate kept as
 * the heading; it has no setters.
 */
package com.welvanex.android.common.Responses;

import com.welvanex.android.common.LookupRate;

import java.util.List;

public class RatesResponse {
    private List<LookupRate> callingRates;
    private LookupRate heading;

    public List<LookupRate> getCallingRates() {
        return callingRates;
    }

    public LookupRate getHeading() {
        return heading;
    }
}
