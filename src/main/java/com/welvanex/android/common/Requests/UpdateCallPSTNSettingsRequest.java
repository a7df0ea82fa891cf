/*
 * Carries a PSTN option flag, a number and its country string for a PlumServiceRequest. The
 * constructor calls newRequest on the base and then stores the three arguments unchanged. Getters
 * and setters read or replace them without validation, so null or empty strings pass through.
 */
package com.welvanex.android.common.Requests;

public class UpdateCallPSTNSettingsRequest extends PlumServiceRequest {
    private boolean setPSTNOption;
    private String pstnNumber;
    private String pstnNumberCountry;

    public UpdateCallPSTNSettingsRequest(boolean setPSTNOption, String pstnNumber, String pstnNumberCountry) {
        super.newRequest();
        this.setPSTNOption = setPSTNOption;
        this.pstnNumber = pstnNumber;
        this.pstnNumberCountry = pstnNumberCountry;
    }


    public boolean isSetPSTNOption() {
        return setPSTNOption;
    }

    /**
     * Writes the field read by isSetPSTNOption, despite the shorter name.
     */
    public void setPSTNOption(boolean setPSTNOption) {
        this.setPSTNOption = setPSTNOption;
    }

    public String getPstnNumber() {
        return pstnNumber;
    }

    public void setPstnNumber(String pstnNumber) {
        this.pstnNumber = pstnNumber;
    }

    public String getPstnNumberCountry() {
        return pstnNumberCountry;
    }

    public void setPstnNumberCountry(String pstnNumberCountry) {
        this.pstnNumberCountry = pstnNumberCountry;
    }
}
