/*
 * Passes a click on one of PickAttachActionActivity's buttons straight on to the activity's
 * onButtonClicked.
 */
package com.solrivio.geoworld.activities;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * ButterKnife debounces clicks; onButtonClicked gets the view, which is what tells the buttons
 * apart.
 */
class AttachAudioButtonClickListener extends DebouncingOnClickListener {

    final PickAttachActionActivity$$ViewBinder binder;
    final PickAttachActionActivity activity;

    AttachAudioButtonClickListener(PickAttachActionActivity$$ViewBinder binder, PickAttachActionActivity activity) {
        this.binder = binder;
        this.activity = activity;
    }

    /**
     * Runs only for clicks that the debouncing base class lets through. The binder is kept, but
     * only the activity is called.
     */
    @Override
    public void doClick(View view) {
        activity.onButtonClicked(view);
    }
}
