/*
 * Lists the kinds of attachment, each carrying the string used as its text form; toString returns
 * that string and getEnum maps it back, so the two round-trip.
 */
package com.welvanex.android.model.message;

/**
 * <P> An enumeration to specify data type of attached entity
 */
public enum AttachmentType
{
    UNKNOWN("N/A"),
    PHOTO("PHOTO"),
    VIDEO("VIDEO"),
    FILE("FILE"),
    AUDIO("AUDIO"),
    LOCATION("LOCATION"),
    TEXT("TEXT");

    private String value;

    private AttachmentType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    @Override
    public String toString() {
        return getValue();
    }

    /**
     * Matching is exact and case-sensitive, so any other string, such as "photo", yields null, and
     * a null argument throws NullPointerException at the first equals call.
     */
    public static AttachmentType getEnum(String value) {
        if (value.equals("N/A"))
            return UNKNOWN;
        if (value.equals("PHOTO"))
            return PHOTO;
        if (value.equals("VIDEO"))
            return VIDEO;
        if (value.equals("FILE"))
            return FILE;
        if (value.equals("AUDIO"))
            return AUDIO;
        if (value.equals("LOCATION"))
            return LOCATION;
        if (value.equals("TEXT"))
            return TEXT;
        return null;
    }
}
