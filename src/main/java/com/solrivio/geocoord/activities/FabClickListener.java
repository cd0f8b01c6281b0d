/*
 * Click listener that calls CatalogActivity.bindFab with the button stored at construction, rather
 * than with the view that was clicked.
 */
package com.solrivio.geocoord.activities;

import android.support.design.widget.FloatingActionButton;
import android.view.View;

class FabClickListener implements View.OnClickListener {
    final CatalogActivity activity;
    final FloatingActionButton fab;

    FabClickListener(final CatalogActivity activity, final FloatingActionButton fab) {
        this.activity = activity;
        this.fab = fab;
    }

    @Override
    public void onClick(final View view) {
        this.activity.bindFab(fab);
    }
}
