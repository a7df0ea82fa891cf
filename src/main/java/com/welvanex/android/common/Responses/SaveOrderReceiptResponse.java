package com.welvanex.android.common.Responses;

/**
 * Enroll API reply to a saved order receipt. Status is a raw Status value and starts as FAILED,
 * so a reply without one (such as an error body) reads as a failure. MessageText explains an
 * ERROR status to the user.
 */
public class SaveOrderReceiptResponse {

    private int Status = com.welvanex.android.constant.enums.Status.FAILED.getValue();

    private String MessageText;

    public int getStatus() {
        return Status;
    }

    public void setStatus(int status) {
        Status = status;
    }

    public String getMessageText() {
        return MessageText;
    }

    public void setMessageText(String messageText) {
        MessageText = messageText;
    }
}
