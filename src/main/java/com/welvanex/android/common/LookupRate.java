/*
 * Holds a rate entry's country name, prefix and credits as strings, with no setters.
 */
package com.welvanex.android.common;

public class LookupRate {
    String CountryName;
    String Prefix;
    String Credits;
    String getCountryName() {return CountryName;}
    public String getPrefix() {
        return Prefix;
    }
    public String getCredits() {
        return Credits;
    }
}
