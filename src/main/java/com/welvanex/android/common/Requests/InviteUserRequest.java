package com.welvanex.android.common.Requests;

/**
 * Invites a contact to the app, by text to phoneNumber or by mail to emailID; callers fill one of
 * the two. contactID is the device contact the invitation was made from.
 */
public class InviteUserRequest extends PlumServiceRequest {

    private String contactID = "";

    private String phoneNumber = "";

    private String emailID = "";

    public InviteUserRequest() {
        super.newRequest();
    }

    public String getContactID() {
        return contactID;
    }

    public void setContactID(String contactID) {
        this.contactID = contactID;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getEmailID() {
        return emailID;
    }

    public void setEmailID(String emailID) {
        this.emailID = emailID;
    }
}
