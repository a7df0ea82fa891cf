/*
 * Pairs a billing Purchase with the item type string it was bought under and exposes both through
 * getters.
 */
package com.welvanex.android.billing;

import com.android.billingclient.api.Purchase;

import org.json.JSONException;

/**
 * WelvaNexPurchase encapsulates the item type and Purchase
 */
@SuppressWarnings({"unused"})
public class WelvaNexPurchase {

    String mItemType;
    Purchase mPurchase;

    public WelvaNexPurchase(String itemType, Purchase purchase) throws JSONException {
        mItemType = itemType;
        mPurchase = purchase;
    }

    public String getItemType() {
        return mItemType;
    }

    public Purchase getPurchase() {
        return mPurchase;
    }

    @Override
    public String toString() {
        // Combines the stored type with the purchase's original JSON for logging.
        return "PurchaseInfo(type:" + mItemType + "):" + mPurchase.getOriginalJson();
    }
}
