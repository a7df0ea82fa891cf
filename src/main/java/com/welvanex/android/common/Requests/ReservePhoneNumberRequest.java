package com.welvanex.android.common.Requests;

/**
 * Reserves a searched number with the provider that offered it. Both fields start empty.
 */
public class ReservePhoneNumberRequest extends PlumServiceRequest {

    private String phoneNumber = "";

    /**
     * Code of the provider that returned the number in the search results.
     */
    private String providerCode = "";

    public ReservePhoneNumberRequest() {
        super.newRequest();
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getProviderCode() {
        return providerCode;
    }

    public void setProviderCode(String providerCode) {
        this.providerCode = providerCode;
    }
}
