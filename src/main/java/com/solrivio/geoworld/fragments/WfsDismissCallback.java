/*
 * Dialog button callback that only dismisses the dialog it was pressed in.
 */
package com.solrivio.geoworld.fragments;

import com.afollestad.materialdialogs.MaterialDialog;

class WfsDismissCallback implements MaterialDialog.SingleButtonCallback {
    final WfsExperimentFragment fragment;

    WfsDismissCallback(WfsExperimentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(MaterialDialog dialog, com.afollestad.materialdialogs.DialogAction which) {
        dialog.dismiss();
    }
}
