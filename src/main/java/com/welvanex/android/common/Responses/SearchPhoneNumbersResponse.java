/*
 * Carries phone-number search results: the list of numbers, a flag for random results and an extra
 * info string.
 */
package com.welvanex.android.common.Responses;

import com.welvanex.android.common.SearchPhoneNumber;

import java.util.List;

public class SearchPhoneNumbersResponse {
    private List<SearchPhoneNumber> phoneNumbers;
    /**
     * Defaults to false, while phoneNumbers and additionalInfo stay null until set, so a reader
     * can get a null list.
     */
    private boolean randomResults;
    private String additionalInfo;

    public List<SearchPhoneNumber> getPhoneNumbers() {
        return phoneNumbers;
    }

    public void setPhoneNumbers(List<SearchPhoneNumber> phoneNumbers) {
        this.phoneNumbers = phoneNumbers;
    }

    public boolean isRandomResults() {
        return randomResults;
    }

    public void setRandomResults(boolean randomResults) {
        this.randomResults = randomResults;
    }

    public String getAdditionalInfo() {
        return additionalInfo;
    }

    public void setAdditionalInfo(String additionalInfo) {
        this.additionalInfo = additionalInfo;
    }
}
