/*
 * Carries one call-log entry between Android components by implementing Parcelable. writeToParcel
 * flattens primaryKey, then eight strings with the contact type stored as its enum name, then the
 * contact as a Java-serialized object. The private Parcel constructor reads them back in exactly
 * that order, and CREATOR is how the platform invokes it. A change to one sequence must be
 * mirrored in the other, or every later field is read from the wrong slot. printCallLogItem dumps
 * the state to the log.
 */
package com.welvanex.android.common;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.welvanex.android.constant.ContactType;
import com.welvanex.android.iplumcore.logger.Log;

public class CallLogItem implements Parcelable{

    public static final String TAG = "CallLogItem";

    /**
     * Defaults to -1 and has no accessor in this class; it only travels as the first int of the
     * parcel.
     */
    private int primaryKey = -1;
    private String callerName = "";
    private ContactType contactType = ContactType.ContactType_Device;
    private String number = "";
    private String displayNumber = "";
    private String displayName = "";
    private String callType = "";
    private String remoteContact = "";
    private String callIdString = "";
    private Contact contact;
    private boolean isAdd = false;

    /**
     * Resets the string fields and contact type to the values the initializers already gave;
     * contact stays null.
     */
    public CallLogItem() {
        this.callIdString = "";
        this.callerName = "";
        this.contactType = ContactType.ContactType_Device;
        this.number = "";
        this.displayNumber = "";
        this.displayName = "";
        this.callType = "";
        this.remoteContact = "";
        this.isAdd = false;
    }

    /**
     * Used only by CREATOR; each read must sit at the same position as its write in writeToParcel.
     */
    private CallLogItem(Parcel in) {
        primaryKey = in.readInt();
        this.callerName = in.readString();

        String ctype = in.readString();
        // valueOf throws IllegalArgumentException if the string matches no ContactType constant
        // name.
        this.contactType = ContactType.valueOf(ctype);

        this.number = in.readString();
        this.displayNumber = in.readString();
        this.displayName = in.readString();
        this.callType = in.readString();
        this.remoteContact = in.readString();
        this.callIdString = in.readString();
        // Contact implements Serializable, so the contact comes back as a new deserialized object,
        // and a null contact comes back as null.
        this.contact = (Contact)in.readSerializable();
    }

    public String getCallerName() {
        return callerName;
    }

    public void setCallerName(String callerName) {
        this.callerName = callerName;
    }

    public ContactType getContactType() {
        return contactType;
    }

    public void setContactType(ContactType contactType) {
        this.contactType = contactType;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getDisplayNumber() {
        return displayNumber;
    }

    public void setDisplayNumber(String displayNumber) {
        this.displayNumber = displayNumber;
    }

    public String getCallType() {
        return callType;
    }

    public void setCallType(String callType) {
        this.callType = callType;
    }

    public String getRemoteContact() {
        return remoteContact;
    }

    public void setRemoteContact(String remoteContact) {
        this.remoteContact = remoteContact;
    }

    public String getCallIdString() {
        return callIdString;
    }

    public void setCallIdString(String callIdString) {
        this.callIdString = callIdString;
    }

    public boolean isAdd() {
        return isAdd;
    }

    public void setAdd(boolean add) {
        isAdd = add;
    }

    public Contact getContact() {
        return contact;
    }

    public void setContact(Contact contact) {
        this.contact = contact;
    }

    /**
     * Logs every field except primaryKey and isAdd at INFO level; a fresh Gson instance renders
     * the contact as JSON, which prints null when no contact is set.
     */
    public void printCallLogItem(){
        Log.log(Log.INFO, TAG, "CallLogItem callerName = " + callerName);
        Log.log(Log.INFO, TAG, "CallLogItem contactType = " + contactType);
        Log.log(Log.INFO, TAG, "CallLogItem number = " + number );
        Log.log(Log.INFO, TAG, "CallLogItem displayNumber = " + displayNumber );
        Log.log(Log.INFO, TAG, "CallLogItem displayName = " + displayName );
        Log.log(Log.INFO, TAG, "CallLogItem callType = " + callType );
        Log.log(Log.INFO, TAG, "CallLogItem remoteContact = " + remoteContact );
        Log.log(Log.INFO, TAG, "CallLogItem callIdString = " + callIdString );
        Log.log(Log.INFO, TAG, "CallLogItem contact = " + new Gson().toJson(contact));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(primaryKey);
        parcel.writeString(this.callerName);
        // contactType must be non-null here, since name() is called on it; the reading constructor
        // passes this name to valueOf.
        parcel.writeString(this.contactType.name());
        parcel.writeString(this.number);
        parcel.writeString(this.displayNumber);
        parcel.writeString(this.displayName);
        parcel.writeString(this.callType);
        parcel.writeString(this.remoteContact);
        parcel.writeString(this.callIdString);
        parcel.writeSerializable(this.contact);

    }

    /**
     * Required by Parcelable: the platform looks up this static field to rebuild items and to
     * allocate arrays of them.
     */
    public static final Parcelable.Creator<CallLogItem> CREATOR = new Parcelable.Creator<CallLogItem>() {
        @Override
        public CallLogItem createFromParcel(Parcel in) {
            return new CallLogItem(in);
        }

        @Override
        public CallLogItem[] newArray(int size) {
            return new CallLogItem[size];
        }
    };
}
