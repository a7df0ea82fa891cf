package com.welvanex.android.common.Requests;

import java.util.List;

public class RemoveBlockedNumbersRequest extends PlumServiceRequest {

    private List<String> blockedNumbers;

    /**
     * Constructor
     *
     * @param blockedNumbers List of blocked numbers to remove from the filter.
     */
    public RemoveBlockedNumbersRequest(List<String> blockedNumbers) {

        super.newRequest();

        // The caller's list is held by reference, so later edits to it appear in this request.
        this.blockedNumbers = blockedNumbers;

    }

    public List<String> getBlockedNumbers() {
        return blockedNumbers;
    }

    // Intentionally a no-op; the value is fixed at construction.
    public void setBlockedNumbers(List<String> blockedNumbers) {
    }

}
