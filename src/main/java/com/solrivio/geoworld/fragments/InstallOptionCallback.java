/*
 * Handles the storage choice list: item 0 selects external storage, and every other index selects
 * internal storage.
 */
package com.solrivio.geoworld.fragments;

import android.view.View;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.solrivio.geocoord.R;
import com.solrivio.geoworld.util.FileUtils;

class InstallOptionCallback implements MaterialDialog.ListCallback {
    final InstallFragment fragment;

    InstallOptionCallback(InstallFragment fragment) {
        this.fragment = fragment;
    }

    @Override public void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
        if (which == 0) {
            // External storage is used only when it is writable; otherwise the dialog stays open
            // and a long toast is shown, so the user can pick again.
            if (FileUtils.isExternalStorageWritable()) {
                dialog.dismiss();
                fragment.useExternalStorage();
            } else {
                Toast.makeText(fragment.getActivity(), R.string.toast_pls_insert_sdcard, Toast.LENGTH_LONG).show();
            }
        } else {
            dialog.dismiss();
            fragment.useInternalStorage();
        }
    }
}
