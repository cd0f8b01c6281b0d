/*
 * Stores the iab_unavail_dont_show_again preference as true when any button of its dialog is
 * clicked; the which argument is not checked.
 */
package com.solrivio.geoworld.activities;

import android.content.DialogInterface;
import android.content.SharedPreferences;

class IabUnavailDialogClickListener implements DialogInterface.OnClickListener {
    final BaseActivity activity;
    final SharedPreferences preferences;

    IabUnavailDialogClickListener(BaseActivity baseActivity, SharedPreferences sp) {
        activity = baseActivity;
        preferences = sp;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // commit writes synchronously, so the flag is saved before the click handler returns.
        preferences.edit().putBoolean("iab_unavail_dont_show_again", true).commit();
    }
}
