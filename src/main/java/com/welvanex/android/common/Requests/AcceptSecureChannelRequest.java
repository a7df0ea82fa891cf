package com.welvanex.android.common.Requests;

/**
 * Reply to a secure channel invite. Both values are set only here, so build a new instance to
 * change either one.
 */
public class AcceptSecureChannelRequest extends PlumServiceRequest {

    private String secureChannelID;

    private boolean acceptInvite;

    /**
     * Constructor
     *
     * @param secureChannelID Secure channel id.
     * @param acceptInvite Indicates whether the invite was accepted = true, denied = false.
     */
    public AcceptSecureChannelRequest(String secureChannelID, boolean acceptInvite) {
        super.newRequest();
        this.secureChannelID = secureChannelID;
        this.acceptInvite = acceptInvite;
    }

    public String getSecureChannelID() {
        return secureChannelID;
    }

    // Intentionally a no-op; the value is fixed at construction.
    public void setSecureChannelID(String secureChannelID) {
    }

    public boolean isAcceptInvite() {
        return acceptInvite;
    }

    // Intentionally a no-op; the value is fixed at construction.
    public void setAcceptInvite(boolean acceptInvite) {
    }

}
