/*
 * Forwards a debounced tap on the floating action button to the attach action activity's
 * onFabClicked, passing the tapped view along.
 */
package com.solrivio.geoworld.activities;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class PickAttachFabClickListener extends DebouncingOnClickListener {

    final PickAttachActionActivity$$ViewBinder binder;
    final PickAttachActionActivity activity;

    PickAttachFabClickListener(PickAttachActionActivity$$ViewBinder binder, PickAttachActionActivity activity) {
        this.binder = binder;
        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        activity.onFabClicked(view);
    }
}
