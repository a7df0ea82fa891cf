/*
 * Callbacks for a billing purchase flow: success with the Purchase and its ProductDetails, failure
 * with a reason and result code, and the result of saving the order receipt.
 */
package com.welvanex.android.controller;

import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;

public interface onPurchaseListener {
    void onPurchaseSuccess(Purchase purchase, ProductDetails productDetail);
    void onPurchaseFail(String Reason, int result);
    void onSaveOrderReceiptSuccess();
    void onSaveOrderReceiptFailed(String Reason);
}
