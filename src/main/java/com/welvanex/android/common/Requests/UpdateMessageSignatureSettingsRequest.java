/*
 * Carries a signature flag and the signature text for a PlumServiceRequest. The constructor calls
 * newRequest on the base, then stores both arguments unchanged, and the getter and setter pairs
 * read or replace them.
 */
package com.welvanex.android.common.Requests;

public class UpdateMessageSignatureSettingsRequest extends PlumServiceRequest {
    private boolean setSignature = false;
    private String messageSignature;

    public UpdateMessageSignatureSettingsRequest(boolean setSignature, String messageSignature) {
        super.newRequest();
        this.setSignature = setSignature;
        this.messageSignature = messageSignature;
    }

    public boolean isSetSignature() {
        return setSignature;
    }

    /**
     * Named setSetSignature so that it pairs with isSetSignature for the setSignature field.
     */
    public void setSetSignature(boolean setSignature) {
        this.setSignature = setSignature;
    }

    public String getMessageSignature() {
        return messageSignature;
    }

    public void setMessageSignature(String messageSignature) {
        this.messageSignature = messageSignature;
    }

}
