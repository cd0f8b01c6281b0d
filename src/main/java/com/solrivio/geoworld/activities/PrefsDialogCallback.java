/*
 * Handles the neutral button of a preferences dialog by building a licenses dialog through the
 * preferences fragment and showing it; only that button is handled here.
 */
package com.solrivio.geoworld.activities;

import com.afollestad.materialdialogs.MaterialDialog;

class PrefsDialogCallback extends MaterialDialog.ButtonCallback {

    final PreferencesActivity.PrefsFragment fragment;

    PrefsDialogCallback(PreferencesActivity.PrefsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onNeutral(MaterialDialog materialDialog) {
        MaterialDialog dialog = fragment.createLicensesDialog();
        dialog.show();
    }
}
