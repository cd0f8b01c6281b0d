/*
 * Parses an offer's JSON for its sku and display price, and keeps the raw text for toString.
 * Inventory keys offers by the sku.
 */
package com.solrivio.geoworld.commercial;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An item on offer as the billing service describes it (its SKU details): sku and price.
 */
public class Purchase {
    String mSku;
    String mPrice;
    String mJson;

    public Purchase(String itemType, String jsonSkuDetails) throws JSONException {
        mJson = jsonSkuDetails;
        JSONObject o = new JSONObject(mJson);
        // optString means missing fields do not throw; only malformed JSON does.
        mSku = o.optString("productId");
        mPrice = o.optString("price");
    }

    public String getSku() { return mSku; }
    public String getPrice() { return mPrice; }

    @Override
    public String toString() {
        return "SkuDetails:" + mJson;
    }
}
