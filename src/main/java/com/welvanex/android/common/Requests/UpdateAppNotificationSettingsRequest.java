package com.welvanex.android.common.Requests;

/**
 * Six independent flags, one for the name and one for the number in each of calls, texts and voice
 * mail.
 */
public class UpdateAppNotificationSettingsRequest extends PlumServiceRequest {

    // <editor-fold defaultstate="collapsed" desc="Member Variables">

    /**
     * Indicates whether user wishes to hide the name in Call Notifications.
     */
    private boolean hideNameCall;

    /**
     * Indicates whether user wishes to mask phone number in Call Notifications.
     */
    private boolean hideNumberCall;

    /**
     * Indicates whether user wishes to hide the name in Text Notifications.
     */
    private boolean hideNameText;

    /**
     * Indicates whether user wishes to mask phone number in Text Notifications.
     */
    private boolean hideNumberText;

    /**
     * Indicates whether user wishes to hide the name in Voice Mail Notifications.
     */
    private boolean hideNameVM;

    /**
     * Indicates whether user wishes to mask phone number in Voice Mail Notifications.
     */
    private boolean hideNumberVM;


    // </editor-fold>

    /**
     * Constructor
     */
    public UpdateAppNotificationSettingsRequest(boolean hideNameCall, boolean hideNumberCall,
                                                boolean hideNameText, boolean hideNumberText,
                                                boolean hideNameVM, boolean hideNumberVM)
    {

        super.newRequest();

        // The constructor takes the flags in pairs, name then number, for call, text and voice
        // mail. All six are booleans, so a swapped argument compiles and stores the wrong setting
        // with no error.
        this.hideNameCall = hideNameCall;
        this.hideNumberCall = hideNumberCall;
        this.hideNameText = hideNameText;
        this.hideNumberText = hideNumberText;
        this.hideNameVM = hideNameVM;
        this.hideNumberVM = hideNumberVM;

    }

    // <editor-fold defaultstate="collapsed" desc="Getters/Setters">

    public boolean isHideNameCall() {
        return this.hideNameCall;
    }

    public void setHideNameCall(boolean hideNameCall) {
        this.hideNameCall = hideNameCall;
    }

    public boolean isHideNumberCall() {
        return this.hideNumberCall;
    }

    public void setHideNumberCall(boolean hideNumberCall) {
        this.hideNumberCall = hideNumberCall;
    }

    public boolean isHideNameText() {
        return this.hideNameText;
    }

    public void setHideNameText(boolean hideNameText) {
        this.hideNameText = hideNameText;
    }

    public boolean isHideNumberText() {
        return this.hideNumberText;
    }

    public void setHideNumberText(boolean hideNumberText) {
        this.hideNumberText = hideNumberText;
    }

    public boolean isHideNameVM() {
        return this.hideNameVM;
    }

    public void setHideNameVM(boolean hideNameVM) {
        this.hideNameVM = hideNameVM;
    }

    public boolean isHideNumberVM() {
        return this.hideNumberVM;
    }

    public void setHideNumberVM(boolean hideNumberVM) {
        this.hideNumberVM = hideNumberVM;
    }

    // </editor-fold>

}
