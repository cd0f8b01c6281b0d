/*
 * Parses the purchase JSON from the billing service just far enough to learn its sku, and keeps
 * the raw text for toString. Inventory keys owned purchases by that sku.
 */
package com.solrivio.geoworld.commercial;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A purchase that the billing service reports as made (its sku and order data).
 */
public class OwnedPurchase {
    String mItemType;
    String mSku;
    String mOriginalJson;

    public OwnedPurchase(String itemType, String jsonPurchaseInfo, String signature) throws JSONException {
        mItemType = itemType;
        mOriginalJson = jsonPurchaseInfo;
        // Only malformed JSON throws; a missing productId does not.
        JSONObject o = new JSONObject(mOriginalJson);
        mSku = o.optString("productId");
    }

    public String getItemType() { return mItemType; }
    public String getSku() { return mSku; }

    @Override
    public String toString() { return "PurchaseInfo(type:" + mItemType + "):" + mOriginalJson; }
}
