/*
 * Carries in-PSTN call settings for a PlumServiceRequest: an option flag, a number with its
 * country string, and four behaviour flags. The constructor calls newRequest on the base, stores
 * its five arguments and sets the two flags it takes no parameter for to true.
 */
package com.welvanex.android.common.Requests;

public class UpdateCallInPSTNSettingsRequest extends PlumServiceRequest {
    private boolean setInPSTNOption = false;
    private String inPstnNumber;
    private String inPstnNumberCountry;
    /**
     * These initial values are always overwritten by the constructor, where inPstnUseAMD and
     * inPstnUsePressKey take the caller's arguments.
     */
    private boolean inPstnUseAMD = false;
    private boolean inPstnUsePressKey = true;
    /**
     * inPstnUseWelvaNexVM and inPstnUseUserCID are set only by their initialisers and by the
     * constructor, and both set them to true, so each instance holds true for them.
     */
    private boolean inPstnUseWelvaNexVM = true;
    private boolean inPstnUseUserCID = true;

    public UpdateCallInPSTNSettingsRequest(boolean setInPSTNOption, String inPstnNumber, String inPstnNumberCountry, boolean inPstnUseAMD, boolean inPstnUsePressKey) {
        super.newRequest();
        this.setInPSTNOption = setInPSTNOption;
        this.inPstnNumber = inPstnNumber;
        this.inPstnNumberCountry = inPstnNumberCountry;
        this.inPstnUseWelvaNexVM = true;
        this.inPstnUseUserCID = true;
        this.inPstnUseAMD = inPstnUseAMD;
        this.inPstnUsePressKey = inPstnUsePressKey;
    }

    public boolean isSetInPSTNOption() {
        return setInPSTNOption;
    }

    /**
     * Writes the field read by isSetInPSTNOption, under a name without the is-prefix.
     */
    public void setInPSTNOption(boolean setInPSTNOption) {
        this.setInPSTNOption = setInPSTNOption;
    }

    public String getInPstnNumber() {
        return inPstnNumber;
    }

    public void setInPstnNumber(String inPstnNumber) {
        this.inPstnNumber = inPstnNumber;
    }

    public String getInPstnNumberCountry() {
        return inPstnNumberCountry;
    }

    public void setInPstnNumberCountry(String inPstnNumberCountry) {
        this.inPstnNumberCountry = inPstnNumberCountry;
    }

    public boolean isInPstnUseAMD() {
        return inPstnUseAMD;
    }

    public void setInPstnUseAMD(boolean inPstnUseAMD) {
        this.inPstnUseAMD = inPstnUseAMD;
    }

    public boolean isInPstnUsePressKey() {
        return inPstnUsePressKey;
    }

    public void setInPstnUsePressKey(boolean inPstnUsePressKey) {
        this.inPstnUsePressKey = inPstnUsePressKey;
    }
}
