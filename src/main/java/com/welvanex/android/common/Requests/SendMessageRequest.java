package com.welvanex.android.common.Requests;

/**
 * Sends a text to a phone number through the service. Both values are fixed by the constructor.
 */
public class SendMessageRequest extends PlumServiceRequest {

    private String toPhoneNumber;

    private String messageText;

    public SendMessageRequest(String toPhoneNumber, String messageText) {
        super.newRequest();
        this.toPhoneNumber = toPhoneNumber;
        this.messageText = messageText;
    }

    public String getToPhoneNumber() {
        return toPhoneNumber;
    }

    public String getMessageText() {
        return messageText;
    }
}
