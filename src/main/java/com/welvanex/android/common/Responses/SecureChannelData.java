package com.welvanex.android.common.Responses;

/**
 * One secure channel of the account: the other party's name, phone number and extension, and the
 * channel state as a SecureChannelStatus value.
 */
public class SecureChannelData {

    private String channelID;

    private String name;

    private String phoneNumber;

    private String extension;

    private int status;

    public String getChannelID() {
        return channelID;
    }

    public void setChannelID(String channelID) {
        this.channelID = channelID;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
