/*
 * Pressing the positive button finishes the install fragment's activity; the other button handlers
 * are ButtonCallback's defaults.
 */
package com.solrivio.geoworld.fragments;

import com.afollestad.materialdialogs.MaterialDialog;

class InstallFinishCallback extends MaterialDialog.ButtonCallback {
    final InstallFragment fragment;

    InstallFinishCallback(InstallFragment fragment) {
        this.fragment = fragment;
    }

    @Override public void onPositive(MaterialDialog dialog) {
        fragment.getActivity().finish();
    }
}
