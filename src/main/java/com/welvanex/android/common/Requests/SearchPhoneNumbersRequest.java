package com.welvanex.android.common.Requests;

public class SearchPhoneNumbersRequest extends PlumServiceRequest {

    // <editor-fold defaultstate="collapsed" desc="Member Variables">

    /**
     * State code component of the search.
     */
    private String stateCode = "";

    /**
     * Area code component of the search.
     */
    private String areaCode = "";

    /**
     * Vanity phrase to use as search term.
     */
    private String tfVanityPhrase="";

    /**
     * Type of number to search for and return.
     */
    private String numberType="";

    /**
     * Country Code of the number's Country.
     */
    private String countryCode="";

    // </editor-fold>

    /**
     * Constructor
     *
     * @param areaCode Area code component of the search.
     * @param stateCode State code component of the search.
     * @param tfVanityPhrase Vanity phrase to use as search term.
     * @param numberType Type of number to search for and return.
     * @param countryCode Country Code of the number's Country.
     */
    public SearchPhoneNumbersRequest(String areaCode, String stateCode, String tfVanityPhrase, String numberType, String countryCode) {

        // The parameters take areaCode before stateCode, the reverse of the field order above.
        // Both are strings, so swapped arguments compile silently. Null arguments replace the
        // empty-string defaults, so a field left out of the search may be null rather than empty.
        this.areaCode = areaCode;
        this.stateCode = stateCode;
        this.tfVanityPhrase = tfVanityPhrase;
        this.numberType = numberType;
        this.countryCode = countryCode;

    }

    // <editor-fold defaultstate="collapsed" desc="Getters/Setters">

    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public String getStateCode() {
        return stateCode;
    }

    public void setStateCode(String stateCode) {
        this.stateCode = stateCode;
    }

    public String getTfVanityPhrase() {
        return tfVanityPhrase;
    }

    public void setTfVanityPhrase(String tfVanityPhrase) {
        this.tfVanityPhrase = tfVanityPhrase;
    }

    public String getNumberType() {
        return numberType;
    }

    public void setNumberType(String numberType) {
        this.numberType = numberType;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    // </editor-fold>

}
