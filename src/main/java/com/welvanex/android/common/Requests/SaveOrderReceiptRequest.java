package com.welvanex.android.common.Requests;

/**
 * Store purchase receipt sent to the enroll API, with the number and plan the purchase is for and
 * the device and language it was made on.
 *
 * Unlike the sign-up requests it does not extend BaseSignUpRequest and its constructor reads no
 * settings: a receipt not yet sent is kept inside the app settings and read back with them, so
 * building one must not reach for the settings that are being read. The caller sets every value.
 */
public class SaveOrderReceiptRequest {

    private String productID;

    /**
     * The purchase's original JSON as the store returned it.
     */
    private String receipt;

    /**
     * An OrderReceiptTransactionStatus value.
     */
    private int transactionStatus;

    private String plumPlusNumber;

    private String providerCode;

    private String reservationID;

    private String country;

    private String planIdentifier;

    private String udid;

    private String lang;

    public String getProductID() {
        return productID;
    }

    public void setProductID(String productID) {
        this.productID = productID;
    }

    public String getReceipt() {
        return receipt;
    }

    public void setReceipt(String receipt) {
        this.receipt = receipt;
    }

    public int getTransactionStatus() {
        return transactionStatus;
    }

    public void setTransactionStatus(int transactionStatus) {
        this.transactionStatus = transactionStatus;
    }

    public String getPlumPlusNumber() {
        return plumPlusNumber;
    }

    public void setPlumPlusNumber(String plumPlusNumber) {
        this.plumPlusNumber = plumPlusNumber;
    }

    public String getProviderCode() {
        return providerCode;
    }

    public void setProviderCode(String providerCode) {
        this.providerCode = providerCode;
    }

    public String getReservationID() {
        return reservationID;
    }

    public void setReservationID(String reservationID) {
        this.reservationID = reservationID;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getPlanIdentifier() {
        return planIdentifier;
    }

    public void setPlanIdentifier(String planIdentifier) {
        this.planIdentifier = planIdentifier;
    }

    public String getUdid() {
        return udid;
    }

    public void setUdid(String udid) {
        this.udid = udid;
    }

    public String getLang() {
        return lang;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }
}
