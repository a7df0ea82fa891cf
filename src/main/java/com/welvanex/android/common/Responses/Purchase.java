package com.welvanex.android.common.Responses;

/**
 * A purchase the server has recorded for the account, as listed in the ping settings.
 */
public class Purchase {

    private String productID = "";

    /**
     * Price paid, as a decimal string such as "9.99".
     */
    private String amount = "";

    public String getProductID() {
        return productID;
    }

    public void setProductID(String productID) {
        this.productID = productID;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }
}
