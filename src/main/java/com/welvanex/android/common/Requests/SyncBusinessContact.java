/*
 * Builds the sync form of a BusinessContact. The copying constructor replaces null text with "",
 * keeps the source's phone, email and group lists when they are present, reduces the deleted and
 * favorite flags to plain booleans, and turns the channel status enum into its number. The
 * no-argument constructor leaves every field at its default. There are no setters; after
 * construction, only the lists handed out by the getters can change.
 */
package com.welvanex.android.common.Requests;

import com.welvanex.android.model.businesscontact.BusinessContact;
import com.welvanex.android.model.businesscontact.BusinessContactPhoneNumber;
import com.welvanex.android.model.businesscontact.SecureChannelStatus;

import java.util.ArrayList;

/**
 * A business contact as it travels in a contacts sync, both ways. Unlike BusinessContact it
 * carries the secure channel status as its number (SecureChannelStatus value) and no photo.
 * isDeleted marks a contact to remove.
 */
public class SyncBusinessContact {

    /**
     * Text fields start as "", so a contact made with the no-argument constructor gives no null
     * text.
     */
    private String contactID = "";
    private String firstName = "";
    private String lastName = "";
    private String company = "";
    private String url = "";
    private String address = "";
    private String notes = "";
    /**
     * The lists start empty rather than null, and the copying constructor keeps these when the
     * source has none.
     */
    private ArrayList<BusinessContactPhoneNumber> phoneNumbers = new ArrayList<>();
    private ArrayList<String> emails = new ArrayList<>();
    /**
     * Ids of the groups the contact belongs to.
     */
    private ArrayList<String> groups = new ArrayList<>();
    /**
     * GMT time of the last change, in the form DeviceUtils writes it.
     */
    private String lastModifiedDate = "";
    private boolean isDeleted = false;
    private boolean isFavorite = false;
    private String secureChannelID = "";
    /**
     * Starts as NONE's number, and the copying constructor keeps it when the contact has no
     * status.
     */
    private int secureChannelStatus = SecureChannelStatus.NONE.getValue();
    private String secureChannelExtension = "";

    /**
     * Every field stays at the default shown above.
     */
    public SyncBusinessContact() {
    }

    /**
     * Copies the contact. A null text field becomes "", so the copy can be stored as it is.
     */
    public SyncBusinessContact(BusinessContact contact) {
        this.contactID = orEmpty(contact.getContactID());
        this.firstName = orEmpty(contact.getFirstName());
        this.lastName = orEmpty(contact.getLastName());
        this.company = orEmpty(contact.getCompany());
        this.url = orEmpty(contact.getUrl());
        this.address = orEmpty(contact.getAddress());
        this.notes = orEmpty(contact.getNotes());
        // Stores the list the getter returns, by reference. A null list leaves the empty default
        // in place.
        if (contact.getPhoneNumbers() != null)
            this.phoneNumbers = contact.getPhoneNumbers();
        if (contact.getEmails() != null)
            this.emails = contact.getEmails();
        if (contact.getGroups() != null)
            this.groups = contact.getGroups();
        this.lastModifiedDate = orEmpty(contact.getLastModifiedDate());
        // Boolean.TRUE.equals reads a null flag as false, so a contact with no deleted or favorite
        // value is sent as neither.
        this.isDeleted = Boolean.TRUE.equals(contact.getContactIsDeleted());
        this.isFavorite = Boolean.TRUE.equals(contact.getIsFavorite());
        this.secureChannelID = orEmpty(contact.getSecureChannelID());
        // Only a non-null status is converted; otherwise NONE's number set above stays.
        if (contact.getSecureChannelStatus() != null)
            this.secureChannelStatus = contact.getSecureChannelStatus().getValue();
        this.secureChannelExtension = orEmpty(contact.getSecureChannelExtension());
    }

    /**
     * Turns null into "" and returns any other string unchanged, e.g. null gives "" and "Ann"
     * gives "Ann".
     */
    private static String orEmpty(String value) {
        return value == null ? "" : value;
    }

    public String getContactID() {
        return contactID;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getCompany() {
        return company;
    }

    public String getUrl() {
        return url;
    }

    public String getAddress() {
        return address;
    }

    public String getNotes() {
        return notes;
    }

    /**
     * Returns the held list itself, so a caller that changes it changes this object too.
     */
    public ArrayList<BusinessContactPhoneNumber> getPhoneNumbers() {
        return phoneNumbers;
    }

    public ArrayList<String> getEmails() {
        return emails;
    }

    public ArrayList<String> getGroups() {
        return groups;
    }

    public String getLastModifiedDate() {
        return lastModifiedDate;
    }

    public boolean contactIsDeleted() {
        return isDeleted;
    }

    public boolean getIsFavorite() {
        return isFavorite;
    }

    public String getSecureChannelID() {
        return secureChannelID;
    }

    /**
     * The status as a SecureChannelStatus number, not the enum.
     */
    public int getSecureChannelStatus() {
        return secureChannelStatus;
    }

    public String getSecureChannelExtension() {
        return secureChannelExtension;
    }
}
