/*
 * Wraps the billing service behind a bind-then-query lifecycle. startSetup binds the service and
 * sets mSetupDone only after isBillingSupported answers OK; every other call uses mService, so it
 * needs setup to have finished. queryInventory pages through the owned purchases, then asks for
 * the offers of those SKUs plus any extra ones, filling one Inventory. A purchase runs in two
 * halves that share mRequestCode, mPurchaseListener and mPurchasingItemType: launchPurchaseFlow
 * stores them and starts the buy intent, and handleActivityResult matches the request code,
 * consumes the listener and turns the returned extras into an IabResult and an OwnedPurchase.
 * Local failures are reported as negative helper codes.
 */
package com.solrivio.geoworld.commercial;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender.SendIntentException;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;
import com.solrivio.geoworld.util.GeoLog;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * Talks to Google Play's in-app billing service (API version 3): connects, asks what is offered and
 * what is owned, and runs the purchase flow, whose result comes back through
 * {@link #handleActivityResult(int, int, Intent)}.
 */
public class IabHelper {
    private static final String TAG = GeoLog.tagFor(IabHelper.class);

    // Billing response codes
    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;

    // IAB Helper error codes
    public static final int IABHELPER_ERROR_BASE = -1000;
    /**
     * Helper codes count down from IABHELPER_ERROR_BASE, so getResponseDesc finds each code's text
     * at the index base minus code.
     */
    public static final int IABHELPER_REMOTE_EXCEPTION = -1001;
    public static final int IABHELPER_BAD_RESPONSE = -1002;
    public static final int IABHELPER_SEND_INTENT_FAILED = -1004;
    public static final int IABHELPER_USER_CANCELLED = -1005;
    public static final int IABHELPER_UNKNOWN_PURCHASE_RESPONSE = -1006;

    // Keys for the responses from the billing service
    public static final String RESPONSE_CODE = "RESPONSE_CODE";
    public static final String RESPONSE_GET_SKU_DETAILS_LIST = "DETAILS_LIST";
    public static final String RESPONSE_BUY_INTENT = "BUY_INTENT";
    public static final String RESPONSE_INAPP_PURCHASE_DATA = "INAPP_PURCHASE_DATA";
    public static final String RESPONSE_INAPP_SIGNATURE = "INAPP_DATA_SIGNATURE";
    public static final String RESPONSE_INAPP_ITEM_LIST = "INAPP_PURCHASE_ITEM_LIST";
    public static final String RESPONSE_INAPP_PURCHASE_DATA_LIST = "INAPP_PURCHASE_DATA_LIST";
    public static final String RESPONSE_INAPP_SIGNATURE_LIST = "INAPP_DATA_SIGNATURE_LIST";
    public static final String INAPP_CONTINUATION_TOKEN = "INAPP_CONTINUATION_TOKEN";

    // Item types
    public static final String ITEM_TYPE_INAPP = "inapp";

    // some fields on the getSkuDetails response bundle
    public static final String GET_SKU_DETAILS_ITEM_LIST = "ITEM_ID_LIST";

    /**
     * Always the application context, so the service binding does not hold an activity.
     */
    Context mContext;
    /**
     * Null until the service connects, and null again after it disconnects. mSetupDone is not
     * reset on disconnect.
     */
    IInAppBillingService mService;
    ServiceConnection mServiceConn;
    boolean mSetupDone = false;

    /**
     * Pending-purchase state, written by launchPurchaseFlow just before the buy intent starts and
     * read by handleActivityResult. A non-null mPurchaseListener is what marks a flow as pending.
     */
    int mRequestCode;
    String mPurchasingItemType;
    OnIabPurchaseFinishedListener mPurchaseListener;

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, OwnedPurchase info);
    }

    public IabHelper(Context ctx) {
        mContext = ctx.getApplicationContext();
    }

    public boolean isSetupDone() {
        return mSetupDone;
    }

    /**
     * Binds the billing service; the listener hears whether billing v3 is supported.
     */
    public void startSetup(final OnIabSetupFinishedListener listener) {
        // A helper is set up at most once. CommercialGate builds a new helper rather than calling
        // this twice.
        if (mSetupDone) throw new IllegalStateException("IAB helper is already set up.");

        mServiceConn = new ServiceConnection() {
            @Override
            public void onServiceDisconnected(ComponentName name) {
                mService = null;
            }

            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                // The binder only becomes usable here, which is why setup completion is reported
                // from this callback and not from startSetup.
                mService = IInAppBillingService.Stub.asInterface(service);
                String packageName = mContext.getPackageName();
                try {
                    // Any answer other than OK ends setup with that code, and mSetupDone stays
                    // false.
                    int response = mService.isBillingSupported(3, packageName, ITEM_TYPE_INAPP);
                    if (response != BILLING_RESPONSE_RESULT_OK) {
                        if (listener != null) listener.onIabSetupFinished(new IabResult(response,
                                "Error checking for billing v3 support."));
                        return;
                    }
                } catch (RemoteException e) {
                    if (listener != null) {
                        listener.onIabSetupFinished(new IabResult(IABHELPER_REMOTE_EXCEPTION,
                                "RemoteException while setting up in-app billing."));
                    }
                    return;
                }
                // Set only after the support check passes, so isSetupDone guards every later use
                // of mService.
                mSetupDone = true;
                if (listener != null) {
                    listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful."));
                }
            }
        };

        Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        // The explicit package restricts the bind to the Play Store's billing service.
        serviceIntent.setPackage("com.android.vending");
        // When bindService refuses, no connection callback will come, so the listener is told here
        // with the billing-unavailable code.
        if (!mContext.bindService(serviceIntent, mServiceConn, Context.BIND_AUTO_CREATE)) {
            mServiceConn = null;
            if (listener != null) {
                listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE,
                        "Billing service unavailable on device."));
            }
        }
    }

    /**
     * Asks the billing service for the buy intent of the sku and starts it for requestCode. When
     * the service refuses, the listener hears it at once.
     */
    public void launchPurchaseFlow(Activity act, String sku, int requestCode,
                                   OnIabPurchaseFinishedListener listener, String extraData) {
        IabResult result;
        try {
            // Requires a connected service because mService is dereferenced directly.
            // CommercialGate calls this only after isBillingAvailable returns true.
            Bundle buyIntentBundle = mService.getBuyIntent(3, mContext.getPackageName(), sku, ITEM_TYPE_INAPP, extraData);
            int response = getResponseCodeFromBundle(buyIntentBundle);
            if (response != BILLING_RESPONSE_RESULT_OK) {
                Log.w(TAG, "Unable to buy item, Error response: " + getResponseDesc(response));
                result = new IabResult(response, "Unable to buy item");
                if (listener != null) listener.onIabPurchaseFinished(result, null);
                return;
            }

            // The pending state is stored before the intent starts, so the result reaching
            // handleActivityResult finds the matching request code and listener.
            PendingIntent pendingIntent = buyIntentBundle.getParcelable(RESPONSE_BUY_INTENT);
            mRequestCode = requestCode;
            mPurchaseListener = listener;
            mPurchasingItemType = ITEM_TYPE_INAPP;
            // An empty fill-in Intent and zero flags start the sender unchanged. The outcome
            // returns to the activity's onActivityResult with requestCode.
            act.startIntentSenderForResult(pendingIntent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
        } catch (SendIntentException e) {
            result = new IabResult(IABHELPER_SEND_INTENT_FAILED, "Failed to send intent.");
            if (listener != null) listener.onIabPurchaseFinished(result, null);
        } catch (RemoteException e) {
            result = new IabResult(IABHELPER_REMOTE_EXCEPTION, "Remote exception while starting purchase flow");
            if (listener != null) listener.onIabPurchaseFinished(result, null);
        }
    }

    /**
     * Reads the purchase flow's result; false when requestCode is not the flow's.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        IabResult result;
        // Unrelated results, and any second result after the listener was consumed, are left to
        // the caller by returning false.
        if (requestCode != mRequestCode || mPurchaseListener == null) return false;
        OnIabPurchaseFinishedListener listener = mPurchaseListener;
        // Cleared before any notification, so each flow reports to its listener once, and a new
        // flow started from the listener is not overwritten.
        mPurchaseListener = null;

        if (data == null) {
            result = new IabResult(IABHELPER_BAD_RESPONSE, "Null data in IAB result");
            listener.onIabPurchaseFinished(result, null);
            return true;
        }

        // An Intent without a RESPONSE_CODE extra counts as OK, so a successful result may carry
        // only the purchase data and signature.
        int responseCode = getResponseCodeFromIntent(data);
        String purchaseData = data.getStringExtra(RESPONSE_INAPP_PURCHASE_DATA);
        String dataSignature = data.getStringExtra(RESPONSE_INAPP_SIGNATURE);

        // Outcomes: RESULT_OK with an OK code parses the purchase; RESULT_OK with another code
        // passes that code on (for example 7, item already owned); RESULT_CANCELED becomes -1005;
        // any other result code becomes -1006.
        if (resultCode == Activity.RESULT_OK && responseCode == BILLING_RESPONSE_RESULT_OK) {
            if (purchaseData == null || dataSignature == null) {
                result = new IabResult(IABHELPER_UNKNOWN_PURCHASE_RESPONSE, "IAB returned null purchaseData or dataSignature");
                listener.onIabPurchaseFinished(result, null);
                return true;
            }
            OwnedPurchase purchase;
            try {
                // Malformed purchase JSON is reported to the listener as a bad response instead of
                // propagating.
                purchase = new OwnedPurchase(mPurchasingItemType, purchaseData, dataSignature);
            } catch (JSONException e) {
                result = new IabResult(IABHELPER_BAD_RESPONSE, "Failed to parse purchase data.");
                listener.onIabPurchaseFinished(result, null);
                return true;
            }
            listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Success"), purchase);
        } else if (resultCode == Activity.RESULT_OK) {
            result = new IabResult(responseCode, "Problem purchashing item.");
            listener.onIabPurchaseFinished(result, null);
        } else if (resultCode == Activity.RESULT_CANCELED) {
            result = new IabResult(IABHELPER_USER_CANCELLED, "User canceled.");
            listener.onIabPurchaseFinished(result, null);
        } else {
            result = new IabResult(IABHELPER_UNKNOWN_PURCHASE_RESPONSE, "Unknown purchase response.");
            listener.onIabPurchaseFinished(result, null);
        }
        return true;
    }

    /**
     * What is owned and, with querySkuDetails, the offers of the owned and the given skus.
     */
    public Inventory queryInventory(boolean querySkuDetails, List<String> moreSkus) throws IabException {
        try {
            // A fresh Inventory is built per query, and any failure discards it through the
            // exception, so callers never receive a half-filled one.
            Inventory inv = new Inventory();
            // Owned purchases are read first because the offer query includes their SKUs.
            int r = queryPurchases(inv, ITEM_TYPE_INAPP);
            if (r != BILLING_RESPONSE_RESULT_OK) {
                throw new IabException(r, "Error refreshing inventory (querying owned items).");
            }
            if (querySkuDetails) {
                r = querySkuDetails(ITEM_TYPE_INAPP, inv, moreSkus);
                if (r != BILLING_RESPONSE_RESULT_OK) {
                    throw new IabException(r, "Error refreshing inventory (querying prices of items).");
                }
            }
            return inv;
        } catch (RemoteException e) {
            // Remote and JSON failures are wrapped into one checked exception carrying a helper
            // code. An unexpected response-code type is a RuntimeException and is not caught here.
            throw new IabException(IABHELPER_REMOTE_EXCEPTION, "Remote exception while refreshing inventory.", e);
        } catch (JSONException e) {
            throw new IabException(IABHELPER_BAD_RESPONSE, "Error parsing JSON response while refreshing inventory.", e);
        }
    }

    int queryPurchases(Inventory inv, String itemType) throws JSONException, RemoteException {
        // Null for the first page. Each response may hand back a token for the next page.
        String continueToken = null;
        do {
            Bundle ownedItems = mService.getPurchases(3, mContext.getPackageName(), itemType, continueToken);
            int response = getResponseCodeFromBundle(ownedItems);
            if (response != BILLING_RESPONSE_RESULT_OK) {
                return response;
            }
            // All three lists must be present. The item list is only checked; purchase data and
            // signatures are paired by index.
            if (!ownedItems.containsKey(RESPONSE_INAPP_ITEM_LIST)
                    || !ownedItems.containsKey(RESPONSE_INAPP_PURCHASE_DATA_LIST)
                    || !ownedItems.containsKey(RESPONSE_INAPP_SIGNATURE_LIST)) {
                return IABHELPER_BAD_RESPONSE;
            }
            ArrayList<String> purchaseDataList = ownedItems.getStringArrayList(RESPONSE_INAPP_PURCHASE_DATA_LIST);
            ArrayList<String> signatureList = ownedItems.getStringArrayList(RESPONSE_INAPP_SIGNATURE_LIST);
            for (int i = 0; i < purchaseDataList.size(); ++i) {
                // Purchases are stored in a map keyed by sku, so a sku reported twice keeps the
                // later entry.
                inv.addPurchase(new OwnedPurchase(itemType, purchaseDataList.get(i), signatureList.get(i)));
            }
            continueToken = ownedItems.getString(INAPP_CONTINUATION_TOKEN);
        } while (!TextUtils.isEmpty(continueToken));
        return BILLING_RESPONSE_RESULT_OK;
    }

    int querySkuDetails(String itemType, Inventory inv, List<String> moreSkus) throws RemoteException, JSONException {
        // Starts from the owned SKUs and appends each extra sku not yet present. For example,
        // owned [a] with extras [a, b] asks for [a, b].
        ArrayList<String> skuList = new ArrayList<String>(inv.getAllOwnedSkus(itemType));
        if (moreSkus != null) {
            for (String sku : moreSkus) {
                if (!skuList.contains(sku)) skuList.add(sku);
            }
        }
        // With nothing to ask about, the service is not called and the query counts as successful.
        if (skuList.size() == 0) {
            return BILLING_RESPONSE_RESULT_OK;
        }
        Bundle querySkus = new Bundle();
        querySkus.putStringArrayList(GET_SKU_DETAILS_ITEM_LIST, skuList);
        Bundle skuDetails = mService.getSkuDetails(3, mContext.getPackageName(), itemType, querySkus);
        // A missing details list is reported with the bundle's own code when that code is an
        // error. Otherwise it is a bad response, since OK without data cannot be used.
        if (!skuDetails.containsKey(RESPONSE_GET_SKU_DETAILS_LIST)) {
            int response = getResponseCodeFromBundle(skuDetails);
            return response != BILLING_RESPONSE_RESULT_OK ? response : IABHELPER_BAD_RESPONSE;
        }
        for (String thisResponse : skuDetails.getStringArrayList(RESPONSE_GET_SKU_DETAILS_LIST)) {
            inv.addSkuDetails(new Purchase(itemType, thisResponse));
        }
        return BILLING_RESPONSE_RESULT_OK;
    }

    /**
     * A readable text of a billing response code or of a helper error code.
     */
    public static String getResponseDesc(int code) {
        // Each entry's position equals its code, so billing codes index the array directly.
        String[] iabMsgs = ("0:OK/1:User Canceled/2:Unknown/3:Billing Unavailable/4:Item unavailable/"
                + "5:Developer Error/6:Error/7:Item Already Owned/8:Item not owned").split("/");
        String[] iabhelperMsgs = ("0:OK/-1001:Remote exception during initialization/-1002:Bad response received/"
                + "-1003:Purchase signature verification failed/-1004:Send intent failed/-1005:User cancelled/"
                + "-1006:Unknown purchase response").split("/");
        // Helper codes map by their distance from the base. -1004 gives index 4, "-1004:Send
        // intent failed"; -1010 gives index 10, beyond the array, so "-1010:Unknown IAB Helper
        // Error". A billing code outside 0 to 8, such as 9, becomes "9:Unknown".
        if (code <= IABHELPER_ERROR_BASE) {
            int index = IABHELPER_ERROR_BASE - code;
            if (index >= 0 && index < iabhelperMsgs.length) return iabhelperMsgs[index];
            return String.valueOf(code) + ":Unknown IAB Helper Error";
        } else if (code < 0 || code >= iabMsgs.length) {
            return String.valueOf(code) + ":Unknown";
        }
        return iabMsgs[code];
    }

    int getResponseCodeFromBundle(Bundle b) {
        Object o = b.get(RESPONSE_CODE);
        // A bundle without a response code is treated as OK.
        if (o == null) return BILLING_RESPONSE_RESULT_OK;
        if (o instanceof Integer) return ((Integer) o).intValue();
        // Long values are narrowed to int. Any other type is thrown as a RuntimeException rather
        // than turned into a billing code.
        if (o instanceof Long) return (int) ((Long) o).longValue();
        throw new RuntimeException("Unexpected type for bundle response code: " + o.getClass().getName());
    }

    int getResponseCodeFromIntent(Intent i) {
        // Follows the same rules as getResponseCodeFromBundle, and an Intent with no extras at all
        // also counts as OK.
        Object o = i.getExtras() == null ? null : i.getExtras().get(RESPONSE_CODE);
        if (o == null) return BILLING_RESPONSE_RESULT_OK;
        if (o instanceof Integer) return ((Integer) o).intValue();
        if (o instanceof Long) return (int) ((Long) o).longValue();
        throw new RuntimeException("Unexpected type for intent response code: " + o.getClass().getName());
    }
}
