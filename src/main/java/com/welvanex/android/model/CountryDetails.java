/*
 * Holds one country's name, ISO code, dialing code, area code, image string and two flags as a
 * mutable bean. toString serializes the whole object to JSON with Gson. Equality and hashing look
 * only at ISOCode2, so two objects with the same code count as the same country even if their
 * other fields differ.
 */
package com.welvanex.android.model;

import com.google.gson.Gson;

public class CountryDetails {
    private String CountryName;
    private String ISOCode2;
    private String DialingCountryCode;
    private String areacode;
    private String Image;
    private boolean isPrimary;
    /**
     * Starts false unless set, while isPrimary takes Java's default, which is also false.
     */
    private boolean isRecentlyCalled=false;


    public String getCountryName() {
        return CountryName;
    }

    public void setCountryName(String countryName) {
        CountryName = countryName;
    }

    public String getISOCode2() {
        return ISOCode2;
    }

    public void setISOCode2(String ISOCode2) {
        this.ISOCode2 = ISOCode2;
    }

    public String getDialingCountryCode() {
        return DialingCountryCode;
    }

    public void setDialingCountryCode(String dialingCountryCode) {
        DialingCountryCode = dialingCountryCode;
    }

    public String getAreacode() {
        return areacode;
    }

    public void setAreacode(String areacode) {
        this.areacode = areacode;
    }

    public String getImage() {
        return Image;
    }

    public void setImage(String image) {
        Image = image;
    }

    public boolean isPrimary() {
        return isPrimary;
    }

    public void setPrimary(boolean primary) {
        isPrimary = primary;
    }

    public boolean isRecentlyCalled() {
        return isRecentlyCalled;
    }

    public void setRecentlyCalled(boolean recentlyCalled) {
        isRecentlyCalled = recentlyCalled;
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }

    @Override
    public boolean equals(Object obj) {
        // Only an exact class match can be equal, so subclass instances never equal a
        // CountryDetails.
        if ((obj == null) || (obj.getClass() != this.getClass()))
            return false;
        return ((CountryDetails) obj).getISOCode2().equals(this.ISOCode2);
    }

    /**
     * Hash is 31 plus the code's hash, and a null code gives 31. Because only ISOCode2 is used,
     * objects that are equal always get the same hash, which keeps them consistent in HashSet and
     * HashMap.
     */
    @Override
    public int hashCode() {
        int hash = 31;
        hash += (null == ISOCode2) ? 0 : ISOCode2.hashCode();
        return hash;
    }
}
