package com.solrivio.geoworld.fragments;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.r;

/**
 * Finishes the host activity when the dialog invokes this callback.
 */
class InstallFinishCallback extends r {
    final InstallFragment fragment;

    InstallFinishCallback(InstallFragment fragment) {
        this.fragment = fragment;
    }

    @Override public void b(MaterialDialog dialog) {
        fragment.getActivity().finish();
    }
}
