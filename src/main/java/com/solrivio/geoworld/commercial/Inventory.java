/*
 * Holds one query's answer in two maps keyed by sku, one for offers and one for owned purchases.
 * IabHelper fills them and CommercialGate reads them, and a later entry for the same sku replaces
 * the earlier one.
 */
package com.solrivio.geoworld.commercial;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * What the billing service reported: the offers (SKU details) and the owned purchases, by SKU.
 */
public class Inventory {
    Map<String, Purchase> mSkuMap = new HashMap<String, Purchase>();
    Map<String, OwnedPurchase> mPurchaseMap = new HashMap<String, OwnedPurchase>();

    public Inventory() { }

    /** The offer of the sku, or null. */
    public Purchase getSkuDetails(String sku) {
        return mSkuMap.get(sku);
    }

    /** The owned purchase of the sku, or null. */
    public OwnedPurchase getPurchase(String sku) {
        return mPurchaseMap.get(sku);
    }

    /** The skus owned of the item type. */
    List<String> getAllOwnedSkus(String itemType) {
        // Filters on each purchase's own item type. The order follows the HashMap's iteration,
        // which is unordered.
        List<String> result = new ArrayList<String>();
        for (OwnedPurchase p : mPurchaseMap.values()) {
            if (p.getItemType().equals(itemType)) result.add(p.getSku());
        }
        return result;
    }

    void addSkuDetails(Purchase d) {
        mSkuMap.put(d.getSku(), d);
    }

    void addPurchase(OwnedPurchase p) {
        mPurchaseMap.put(p.getSku(), p);
    }
}
