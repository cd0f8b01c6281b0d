/*
 * Refreshes the store's navigation icon whenever a store page is pushed onto or popped from the
 * back stack.
 */
package com.solrivio.geoworld.activities;

import android.support.v4.app.FragmentManager;

class StoreBackStackListener implements FragmentManager.OnBackStackChangedListener {

    final StoreActivity activity;

    StoreBackStackListener(StoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBackStackChanged() {
        activity.updateNavigationIcon();
    }
}
