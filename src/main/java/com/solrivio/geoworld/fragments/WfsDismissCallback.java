package com.solrivio.geoworld.fragments;

import com.afollestad.materialdialogs.MaterialDialog;

class WfsDismissCallback implements com.afollestad.materialdialogs.x {
    final WfsExperimentFragment fragment;

    WfsDismissCallback(WfsExperimentFragment paramWfsExperimentFragment) {
        this.fragment = paramWfsExperimentFragment;
    }

    @Override
    public void a(MaterialDialog paramMaterialDialog, com.afollestad.materialdialogs.g paramg) {
        // Only closes the dialog; nothing is imported or changed.
        paramMaterialDialog.dismiss();
    }
}
