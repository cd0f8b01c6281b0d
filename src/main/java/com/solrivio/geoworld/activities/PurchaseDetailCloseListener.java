/*
 * Closes the purchase detail activity on click by finishing it, without setting any result here.
 */
package com.solrivio.geoworld.activities;

import android.view.View;

class PurchaseDetailCloseListener implements View.OnClickListener {

    final PurchaseDetailActivity activity;

    PurchaseDetailCloseListener(PurchaseDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
