/*
 * Names one secure channel by its ID, which the setter can change, unlike in
 * AcceptSecureChannelRequest; the device ID comes from the implicit PlumServiceRequest
 * constructor.
 */
package com.welvanex.android.common.Requests;

public class DeleteSecureChannelRequest extends PlumServiceRequest {

    private String secureChannelID;

    public DeleteSecureChannelRequest(String secureChannelID) {
        this.secureChannelID = secureChannelID;
    }

    public String getSecureChannelID() {
        return secureChannelID;
    }

    public void setSecureChannelID(String secureChannelID) {
        this.secureChannelID = secureChannelID;
    }

}
