/*
 * Finishes the install fragment's activity when the dialog's positive button is pressed; other
 * buttons keep ButtonCallback's default handling.
 */
package com.solrivio.geoworld.fragments;

import com.afollestad.materialdialogs.MaterialDialog;

class InstallExitCallback extends MaterialDialog.ButtonCallback {
    final InstallFragment fragment;

    InstallExitCallback(InstallFragment fragment) {
        this.fragment = fragment;
    }

    @Override public void onPositive(MaterialDialog dialog) {
        fragment.getActivity().finish();
    }
}
