package com.solrivio.geoworld.fragments;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.r;

/**
 * Finishes the host activity, ending the install flow.
 */
class InstallExitCallback extends r {
    final InstallFragment fragment;

    InstallExitCallback(InstallFragment fragment) {
        this.fragment = fragment;
    }

    @Override public void b(MaterialDialog dialog) {
        fragment.getActivity().finish();
    }
}
