package com.solrivio.geoworld.fragments;

import com.afollestad.materialdialogs.MaterialDialog;

class WfsDismissCallback implements MaterialDialog.SingleButtonCallback {
    final WfsExperimentFragment fragment;

    WfsDismissCallback(WfsExperimentFragment paramWfsExperimentFragment) {
        this.fragment = paramWfsExperimentFragment;
    }

    @Override
    public void onClick(MaterialDialog paramMaterialDialog, com.afollestad.materialdialogs.DialogAction paramg) {
        // Only closes the dialog; nothing is imported or changed.
        paramMaterialDialog.dismiss();
    }
}
