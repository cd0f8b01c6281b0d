/*
 * Finishes the owning activity whenever its dialog is dismissed, whether through a button, the
 * back key or a cancel.
 */
package com.solrivio.geoworld.activities;

import android.content.DialogInterface;

class FinishOnDismissListener implements DialogInterface.OnDismissListener {

    final BaseActivity activity;

    FinishOnDismissListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        activity.finish();
    }
}
