/*
 * Names five kinds of attached content and converts between each kind and its string value.
 * getEnum does exact, case-sensitive matching.
 */
package com.welvanex.android.constant;

public enum UriCategory {
    PHOTO("PHOTO"),
    VIDEO("VIDEO"),
    AUDIO("AUDIO"),
    FILE("FILE"),
    LOCATION("LOCATION");

    private String value;
    /**
     * Each value string equals its constant name, so toString and getValue give the same text as
     * name().
     */
    UriCategory(String value){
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
     * The argument must not be null, because equals is called on it and a null argument throws
     * NullPointerException. A string that matches no value, for example "photo" in lowercase,
     * returns null.
     */
    public static UriCategory getEnum(String uriCategory){
        if(uriCategory.equals(PHOTO.getValue())) return PHOTO;
        else if(uriCategory.equals(VIDEO.getValue())) return VIDEO;
        else if(uriCategory.equals(FILE.getValue())) return FILE;
        else if(uriCategory.equals(AUDIO.getValue())) return AUDIO;
        else if(uriCategory.equals(LOCATION.getValue())) return LOCATION;
        return null;
    }
}
