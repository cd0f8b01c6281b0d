/*
 * Keeps one billing connection for the whole process, and the last inventory it loaded, in static
 * fields. Every ownership question is answered from that inventory. setup binds the helper, and
 * once the service confirms support, refresh loads the owned SKUs and the catalogue's offers.
 * Until that succeeds every check reports "not owned", so ads are on and the elevation features
 * are off. All checks reduce to isUnlocked(sku), and the prompting checks also open
 * PurchaseDetailActivity when the SKU is missing. For the purchase flow, launchPurchaseFlow starts
 * it, and the activity must pass its results to handleActivityResult for the listener to hear the
 * outcome.
 */
package com.solrivio.geoworld.commercial;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.solrivio.geoworld.activities.BaseActivity;
import com.solrivio.geoworld.activities.PurchaseDetailActivity;
import com.solrivio.geoworld.util.GeoLog;

import java.util.Arrays;

/**
 * The licence gate: answers from the inventory that Google Play's billing service reports, what is
 * owned. Nothing else unlocks a feature. Three operations under the names the callers use: is a SKU
 * owned; is it owned, and if not the purchase screen of the SKU is opened; the global flags.
 */
public final class CommercialGate {

    private static final String TAG = GeoLog.tagFor(CommercialGate.class);

    /** The SKU whose purchase turns on the elevation (third value) features. */
    private static final String SKU_ELEVATION = "geocoord.elev";
    /** The SKU whose purchase turns the ads off. */
    private static final String SKU_NO_ADS = "geoworld.noads";

    /**
     * The application context the helper was built for. It is compared by identity, so a repeated
     * setup from the same application does nothing.
     */
    private static Context helperContext;
    private static IabHelper helper;
    /**
     * The last inventory that loaded successfully. It is null before the first query and after
     * setup switches context, and it keeps its old value when a later query fails.
     */
    private static Inventory inventory;

    private CommercialGate() {
    }

    /**
     * Connects to the billing service once for the application and loads the inventory of the
     * catalogue's SKUs. Until it is loaded, nothing is owned.
     */
    public static void setup(Context context) {
        // Using the application context stops the static fields from holding an activity, and
        // makes calls from different activities of one application compare equal.
        Context appContext = context.getApplicationContext();
        // Once a helper exists for this application, setup returns here whether or not that
        // helper's setup succeeded.
        if (helper != null && helperContext == appContext) {
            return;
        }
        // A new helper starts with no inventory, so nothing counts as owned until its first query
        // succeeds.
        inventory = null;
        helperContext = appContext;
        helper = new IabHelper(appContext);
        helper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            @Override
            public void onIabSetupFinished(IabResult result) {
                if (result.isSuccess()) {
                    // The first inventory query runs from the setup callback, which is the
                    // earliest point where isBillingAvailable is true.
                    refresh();
                } else {
                    Log.w(TAG, "In-app billing unavailable: " + result);
                }
            }
        });
    }

    /** True when the billing service is connected. */
    public static boolean isBillingAvailable() {
        return helper != null && helper.isSetupDone();
    }

    /** Asks the billing service again what is offered and what is owned. */
    public static void refresh() {
        // Before setup completes there is nothing to ask, and the current inventory is kept.
        if (!isBillingAvailable()) {
            return;
        }
        try {
            // Passing the catalogue's SKUs fetches their offers as well, not only the offers of
            // SKUs already owned.
            inventory = helper.queryInventory(true, Arrays.asList(SkuCatalog.SKU_IDS));
        } catch (IabException e) {
            Log.w(TAG, "Inventory query failed: " + e.getResult());
        }
    }

    /**
     * Starts the billing service's purchase flow for the sku; the result comes to the activity's
     * onActivityResult (request code requestCode) and then to the listener.
     */
    public static void launchPurchaseFlow(BaseActivity activity, String sku, int requestCode,
                                          IabHelper.OnIabPurchaseFinishedListener listener) {
        if (!isBillingAvailable()) {
            // The listener hears the failure synchronously, with a null purchase. It is called
            // without a null check, so callers must pass a listener.
            listener.onIabPurchaseFinished(new IabResult(IabHelper.BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE,
                    "Billing service unavailable"), null);
            return;
        }
        // The request code and listener stay stored in the helper until handleActivityResult
        // consumes them.
        helper.launchPurchaseFlow(activity, sku, requestCode, listener, "");
    }

    /** Hands an activity result to the purchase flow; false if it is not the flow's. */
    public static boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return helper != null && helper.handleActivityResult(requestCode, resultCode, data);
    }

    // ---- the offers and the owned purchases

    /** The billing service's offer for the sku (title, price), or null. */
    public static Purchase getPurchase(String sku) {
        return inventory == null ? null : inventory.getSkuDetails(sku);
    }

    /** The purchase of the sku that the billing service reports as owned, or null. */
    public static OwnedPurchase getOwnedPurchase(String sku) {
        return inventory == null ? null : inventory.getPurchase(sku);
    }

    // ---- (a) is the sku owned?

    public static boolean isUnlocked(String sku) {
        // Owned means only that the loaded inventory holds a purchase for the sku. With no
        // inventory, or an unknown sku, the answer is false.
        return getOwnedPurchase(sku) != null;
    }

    public static boolean isFeatureUnlocked(String sku) {
        return isUnlocked(sku);
    }

    public static boolean isEntitled(String sku) {
        return isUnlocked(sku);
    }

    // ---- (b) is the sku owned? If not, the purchase screen of the sku opens.

    public static boolean checkUnlocked(BaseActivity activity, String sku) {
        if (isUnlocked(sku)) {
            return true;
        }
        // The return value reflects ownership at the time of the call only. The purchase screen's
        // outcome arrives later, through the activity's onActivityResult with request code 10001.
        Intent intent = new Intent(activity, PurchaseDetailActivity.class);
        intent.putExtra("sku", sku);
        activity.startActivityForResult(intent, 10001);
        return false;
    }

    public static boolean isPurchased(BaseActivity activity, String sku) {
        return checkUnlocked(activity, sku);
    }

    public static boolean ensureEntitled(BaseActivity activity, String sku) {
        return checkUnlocked(activity, sku);
    }

    public static boolean promptUnlock(BaseActivity activity, String sku) {
        return checkUnlocked(activity, sku);
    }

    /**
     * Although it reads like a query, this method (like isFeatureLocked) opens the purchase screen
     * whenever the sku is not owned, and returns true in that case.
     */
    public static boolean requiresUpgrade(BaseActivity activity, String sku) {
        return !checkUnlocked(activity, sku);
    }

    public static boolean isFeatureLocked(BaseActivity activity, String sku) {
        return !checkUnlocked(activity, sku);
    }

    // ---- (c) global flags

    /** The store is part of this build. */
    public static boolean isStoreEnabled() {
        return true;
    }

    /** Ads are shown until the no-ads SKU is owned. */
    public static boolean adsEnabled() {
        // For example, before the inventory loads or when billing is unavailable, isUnlocked
        // returns false and this returns true.
        return !isUnlocked(SKU_NO_ADS);
    }

    /** The paid elevation features: on only when their SKU is owned. */
    public static boolean isCommercial() {
        // The reverse of the ads rule: false until an inventory holding a purchase of the
        // elevation SKU is loaded.
        return isUnlocked(SKU_ELEVATION);
    }

    public static boolean isPro() {
        return isCommercial();
    }

    public static boolean isProUnlocked() {
        return isCommercial();
    }

    public static boolean isFeatureEnabled() {
        return isCommercial();
    }

    public static boolean hasFullAccess() {
        return isCommercial();
    }

    public static boolean isUnlocked() {
        return isCommercial();
    }
}
