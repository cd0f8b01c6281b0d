/*
 * Shows the outcome of a purchase flow that BaseActivity.launchUpgradePurchase started, as a
 * dialog over that activity. For each result it shows one dialog or none: the billing-unavailable
 * notice, or the purchase-result dialog with its button listener. Only the result dialog is given
 * a PurchaseDialogClickListener.
 */
package com.solrivio.geoworld.activities;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;

import com.solrivio.geocoord.R;
import com.solrivio.geoworld.commercial.IabHelper;
import com.solrivio.geoworld.commercial.IabResult;
import com.solrivio.geoworld.commercial.OwnedPurchase;

/**
 * Hears the end of a purchase flow: without billing, the "billing unavailable" notice (shown until
 * its button was pressed once); otherwise the purchase-result dialog, whose button reports the result to
 * the activity.
 */
class PurchaseResultListener implements IabHelper.OnIabPurchaseFinishedListener {
    final BaseActivity activity;

    PurchaseResultListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onIabPurchaseFinished(IabResult result, OwnedPurchase info) {
        // No dialog is shown over an activity that is finishing, and no dialog listener is created
        // for it.
        if (activity.isFinishing()) {
            return;
        }
        if (result.getResponse() == IabHelper.BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE) {
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(activity);
            // The key is read with a default of false, so on a fresh install the notice is shown.
            if (!sp.getBoolean("iab_unavail_dont_show_again", false)) {
                IabUnavailDialogClickListener listener = new IabUnavailDialogClickListener(activity, sp);
                new AlertDialog.Builder(activity)
                        .setTitle(R.string.iab_unavailable_title)
                        .setMessage(R.string.iab_unavailable_message)
                        .setPositiveButton(android.R.string.ok, listener)
                        .show();
            }
            // Billing being unavailable never reaches the result dialog below.
            return;
        }
        // On success the message is the app's "purchased" text; on failure it is the IabResult's
        // own message.
        PurchaseDialogClickListener listener = new PurchaseDialogClickListener(activity, result);
        new AlertDialog.Builder(activity)
                .setTitle(R.string.purchase_result_title)
                .setMessage(result.isSuccess() ? activity.getString(R.string.purchased) : result.getMessage())
                .setPositiveButton(android.R.string.ok, listener)
                .show();
    }
}
