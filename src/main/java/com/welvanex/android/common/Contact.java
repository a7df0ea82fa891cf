/*
 * Models a contact that can be serialized, sorted by name and compared by value. Equality and
 * hashCode both use only cname, lookupKey, cnum and ctype, so contacts differing just in ID,
 * favorite flag or secure-channel fields count as equal. compareTo orders by cname alone. The
 * static clone builds a new instance with all eight fields copied.
 */
package com.welvanex.android.common;

import com.welvanex.android.constant.ContactType;
import com.welvanex.android.model.businesscontact.SecureChannelStatus;

import java.io.Serializable;

public class Contact implements Comparable<Contact>, Serializable {

    /**
     * Java serialization compares this value when reading a Contact, including the one carried
     * inside a CallLogItem parcel.
     */
    private static final long serialVersionUID = -5347151631228617535L;

    private static final String TAG = "Contact";
    private String contactID = "";
    private String lookupKey = "";
    private String cnum = "";
    private String cname = "";
    private ContactType ctype = ContactType.ContactType_Device;
    private int isFavorite = 0;
    private SecureChannelStatus channelStatus = SecureChannelStatus.NONE;
    private String secureChannelID = "";

    public String getContactID() {
        return contactID;
    }

    public void setContactID(String contactID) {
        this.contactID = contactID;
    }

    public String getLookupKey() {
        return lookupKey;
    }

    public void setLookupKey(String lookupKey) {
        this.lookupKey = lookupKey;
    }

    public String getCnum() {
        return cnum;
    }

    public void setCnum(String cnum) {
        this.cnum = cnum;
    }

    public ContactType getCtype() {
        return ctype;
    }

    public void setCtype(ContactType ctype) {
        this.ctype = ctype;
    }

    public String getCname() {
        return cname;
    }

    public void setCname(String cname) {
        this.cname = cname;
    }

    public int getIsFavorite() {
        return isFavorite;
    }

    public void setIsFavorite(int isFavorite) {
        this.isFavorite = isFavorite;
    }

    public SecureChannelStatus getChannelStatus() {
        return channelStatus;
    }

    public void setChannelStatus(SecureChannelStatus channelStatus) {
        this.channelStatus = channelStatus;
    }

    public String getSecureChannelID() {
        return secureChannelID;
    }

    public void setSecureChannelID(String secureChannelID) {
        this.secureChannelID = secureChannelID;
    }

    /**
     * Expects a non-null source; every field is a String, int or enum, so later setter calls on
     * the source leave the copy unchanged.
     */
    public static Contact clone(Contact fromContact){
        Contact cloneContact = new Contact();
        cloneContact.setContactID(fromContact.getContactID());
        cloneContact.setLookupKey(fromContact.getLookupKey());
        cloneContact.setCname(fromContact.getCname());
        cloneContact.setCnum(fromContact.getCnum());
        cloneContact.setIsFavorite(fromContact.getIsFavorite());
        cloneContact.setCtype(fromContact.getCtype());
        cloneContact.setChannelStatus(fromContact.getChannelStatus());
        cloneContact.setSecureChannelID(fromContact.getSecureChannelID());
        return cloneContact;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Contact contact = (Contact) o;
        // A null in any of the four fields on this side returns false, so two distinct objects
        // with a null name are never equal. ctype uses identity comparison, which is exact for
        // enum constants.
        return cname != null && cname.equals(contact.cname)
                && lookupKey != null && lookupKey.equals(contact.lookupKey)
                && cnum != null && cnum.equals(contact.cnum)
                && ctype != null && ctype == contact.ctype;
    }

    @Override
    public int hashCode() {
        // Combines the fields that equals compares, with multiplier 31, so equal contacts hash
        // alike.
        int h = 0;
        // The result is ((lookupKey*31 + cname)*31 + cnum)*31 + ctype, with nulls counting 0 and
        // int overflow wrapping. Because an enum's hashCode is identity-based, values can differ
        // between runs and should not be stored.
        h += lookupKey != null ? lookupKey.hashCode() : 0;
        h =  31 * h;
        h += cname != null ? cname.hashCode() : 0;
        h =  31 * h;
        h += cnum != null ? cnum.hashCode() : 0;
        h =  31 * h;
        h += ctype != null ? ctype.hashCode() : 0;

        return h;
    }

    @Override
    public int compareTo(Contact contact) {
        // Case-sensitive UTF-16 order, so "Zed" sorts before "adam"; both names must be non-null
        // or this throws NullPointerException.
        return this.cname.compareTo(contact.cname);
    }

}
