/*
 * Carries one DIDNumber string for a PlumServiceRequest. The constructor calls newRequest on the
 * base and then stores the number unchanged, so a null argument replaces the empty-string default.
 */
package com.welvanex.android.common.Requests;

public class UpdatePrimaryDIDRequest extends PlumServiceRequest {
    private String DIDNumber = "";

    public UpdatePrimaryDIDRequest(String DIDNumber) {
        super.newRequest();
        this.DIDNumber = DIDNumber;
    }

    public String getDIDNumber() {
        return DIDNumber;
    }

    public void setDIDNumber(String DIDNumber) {
        this.DIDNumber = DIDNumber;
    }
}
