/*
 * Reports the stored IabResult to BaseActivity.onPurchaseFinished when a dialog button is clicked,
 * pairing it with a newly constructed Inventory.
 */
package com.solrivio.geoworld.activities;

import android.content.DialogInterface;

import com.solrivio.geoworld.commercial.Inventory;
import com.solrivio.geoworld.commercial.IabResult;

class PurchaseDialogClickListener implements DialogInterface.OnClickListener {
    final BaseActivity activity;
    final IabResult purchase;

    PurchaseDialogClickListener(BaseActivity activity, IabResult purchase) {
        this.activity = activity;
        this.purchase = purchase;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The which argument is ignored, so every button leads to this same call.
        activity.onPurchaseFinished(purchase, new Inventory());
    }
}
