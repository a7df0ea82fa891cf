package com.welvanex.android.common;

/**
 * Name, company, website and notes of a device contact, read from the contacts provider. A value
 * the contact does not have stays null.
 */
public class DeviceContactDetail {

    private String firstname;
    private String lastname;
    private String company;
    private String url;
    private String notes;

    public String getFirstname() {
        return firstname;
    }

    public void setFirstname(String firstname) {
        this.firstname = firstname;
    }

    public String getLastname() {
        return lastname;
    }

    public void setLastname(String lastname) {
        this.lastname = lastname;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }
}
