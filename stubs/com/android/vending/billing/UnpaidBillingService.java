/*
 * Stand-in for Google Play's in-app billing service (the store side of IInAppBillingService), which
 * cannot be reached here. It offers the listed items with their prices, owns nothing for the app and
 * takes no payment: every purchase flow ends unpaid (response 6, error). Only a test's own call of
 * setPurchased(sku) makes it report a purchase; reset() forgets them. Nothing in the app calls either.
 */
package com.android.vending.billing;

import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public final class UnpaidBillingService extends IInAppBillingService.Stub {

    static final UnpaidBillingService INSTANCE = new UnpaidBillingService();

    private static final int RESULT_OK = 0;
    private static final int RESULT_ERROR = 6;

    /** The items on offer, by SKU, with their prices. */
    private static final Map<String, String> PRICES = new LinkedHashMap<String, String>();
    static {
        PRICES.put("geoworld.noads", "$1.99");
        PRICES.put("geocoord.elev", "$2.99");
        PRICES.put("geocoord.srs", "$3.99");
        PRICES.put("geocoord.batch.txtcsv", "$2.49");
        PRICES.put("geocoord.grids.nad", "$1.49");
        PRICES.put("geocoord.grids.gtx", "$1.49");
    }

    private static final Set<String> purchased = new LinkedHashSet<String>();

    private UnpaidBillingService() {
    }

    /** For a test's own call only: the store reports the sku as bought. */
    public static synchronized void setPurchased(String sku) {
        purchased.add(sku);
    }

    /** For a test's own call only: the store forgets every purchase. */
    public static synchronized void reset() {
        purchased.clear();
    }

    @Override
    public int isBillingSupported(int apiVersion, String packageName, String type) {
        // Answers 0 for every API version and type; Google Play answers 3, billing unavailable,
        // for versions or types it does not support.
        return RESULT_OK;
    }

    @Override
    public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
        ArrayList<String> details = new ArrayList<String>();
        for (String sku : skusBundle.getStringArrayList("ITEM_ID_LIST")) {
            String price = PRICES.get(sku);
            if (price != null) {
                details.add(json("productId", sku, "type", type, "price", price, "title", sku, "description", ""));
            }
        }
        Bundle bundle = new Bundle();
        bundle.putInt("RESPONSE_CODE", RESULT_OK);
        bundle.putStringArrayList("DETAILS_LIST", details);
        return bundle;
    }

    @Override
    public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
        // No payment can be taken here: the flow ends unpaid.
        Bundle bundle = new Bundle();
        // Google Play answers 0 here together with a BUY_INTENT PendingIntent that starts its
        // purchase screen.
        bundle.putInt("RESPONSE_CODE", RESULT_ERROR);
        return bundle;
    }

    @Override
    public synchronized Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
        ArrayList<String> items = new ArrayList<String>();
        ArrayList<String> data = new ArrayList<String>();
        ArrayList<String> signatures = new ArrayList<String>();
        // Ignores type and continuationToken: the same purchases come back for every type, all in
        // one page with no INAPP_CONTINUATION_TOKEN.
        for (String sku : purchased) {
            items.add(sku);
            data.add(json("orderId", "test." + sku, "packageName", packageName, "productId", sku,
                    "purchaseState", "0", "developerPayload", "", "purchaseToken", "token." + sku));
            // An empty signature for each purchase, where Google Play gives a signature of the
            // purchase data.
            signatures.add("");
        }
        Bundle bundle = new Bundle();
        bundle.putInt("RESPONSE_CODE", RESULT_OK);
        bundle.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", items);
        bundle.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
        bundle.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
        return bundle;
    }

    private static String json(String... keysAndValues) {
        JSONObject o = new JSONObject();
        try {
            for (int i = 0; i < keysAndValues.length; i += 2) {
                o.put(keysAndValues[i], keysAndValues[i + 1]);
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return o.toString();
    }
}
