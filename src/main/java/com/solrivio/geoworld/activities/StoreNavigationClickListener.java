/*
 * Makes the store toolbar's navigation icon act as back: it pops a pushed page, or leaves the
 * store at the root.
 */
package com.solrivio.geoworld.activities;

import android.view.View;

class StoreNavigationClickListener implements View.OnClickListener {

    final StoreActivity activity;

    StoreNavigationClickListener(StoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
