/*
 * Lists notification channel kinds. Gson reads and writes each one by the string in its
 * SerializedName, getValue gives a fixed number that follows the declaration order, and toString
 * returns the same text as the serialized name.
 */
package com.welvanex.android.constant.enums;

import com.google.gson.annotations.SerializedName;

public enum NotificationChannelType {
    @SerializedName("CALLS_MSGS")
    CALLS_MSGS("CALLS_MSGS", 0),
    @SerializedName("ACCOUNT")
    ACCOUNT("ACCOUNT", 1),
    @SerializedName("SILENT")
    SILENT("SILENT", 2),
    @SerializedName("SERVICE")
    SERVICE("SERVICE", 3),


    @SerializedName("INCOMING_CALLS")
    INCOMING_CALLS("INCOMING_CALLS", 4);

    private String stringValue;
    private int value;

    NotificationChannelType(String toString, int value) {
        stringValue = toString;
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    @Override
    public java.lang.String toString() {
        return stringValue;
    }
}
