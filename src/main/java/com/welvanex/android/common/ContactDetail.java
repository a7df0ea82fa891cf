/*
 * Holds one labelled contact value, such as a number, and moves it through Parcel as four strings
 * written and read in the same order. getDisplayText can format the value as a phone number and
 * puts the label in front. Equality and hashing depend on detail alone.
 */
package com.welvanex.android.common;

import android.os.Parcel;
import android.os.Parcelable;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;

public class ContactDetail implements Parcelable {

    private String detail;
    private String label;
    private String labeltype;
    private String extra;

    public ContactDetail(String detail, String label, String labeltype, String extra) {
        this.label = label;
        this.labeltype = labeltype;
        this.detail = detail;
        this.extra = extra;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getLabeltype() {
        return labeltype;
    }

    public void setLabeltype(String labeltype) {
        this.labeltype = labeltype;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }


    /**
     * If formatting yields null or empty, the raw detail is shown instead. With label "Mobile" the
     * result is "Mobile: " followed by the value; with an empty label it is just the value.
     */
    public String getDisplayText(boolean formatPhone){

        String displayNumber = formatPhone ? PhoneNumberUtils.formatNumber(detail, "") : detail;
        if (TextUtils.isEmpty(label)) {
            return TextUtils.isEmpty(displayNumber) ? detail : displayNumber;
        } else {
            return label + ": " + (TextUtils.isEmpty(displayNumber) ? detail : displayNumber);
        }
    }

    /**
     * Read order must match writeToParcel: detail, label, labeltype, extra.
     */
    protected ContactDetail(Parcel in) {
        detail = in.readString();
        label = in.readString();
        labeltype = in.readString();
        extra = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(detail);
        dest.writeString(label);
        dest.writeString(labeltype);
        dest.writeString(extra);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ContactDetail> CREATOR = new Creator<ContactDetail>() {
        @Override
        public ContactDetail createFromParcel(Parcel in) {
            return new ContactDetail(in);
        }

        @Override
        public ContactDetail[] newArray(int size) {
            return new ContactDetail[size];
        }
    };

    @Override
    public boolean equals(Object obj) {
        if(obj instanceof ContactDetail){
            ContactDetail rhs = (ContactDetail)obj;
            // Labels are ignored, so the same value under two labels is equal; detail must be
            // non-null on this side or this throws NullPointerException.
            return detail.equals(rhs.getDetail());
        }
        return  false;
    }

    @Override
    public int hashCode() {
        // Null-safe and uses the same single field as equals, so equal details land in the same
        // hash bucket.
        return detail == null ? 0 : detail.hashCode();
    }
}
