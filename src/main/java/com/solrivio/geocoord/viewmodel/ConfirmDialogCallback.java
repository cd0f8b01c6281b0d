/*
 * Dialog button handler that calls confirm on the host's actions; it ignores which button was
 * pressed, so any action routed here confirms.
 */
package com.solrivio.geocoord.viewmodel;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.DialogAction;

class ConfirmDialogCallback implements MaterialDialog.SingleButtonCallback {
    final TransformViewModel viewModel;

    ConfirmDialogCallback (TransformViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void onClick (MaterialDialog dialog, DialogAction which) {
        viewModel.host.getActions().confirm();
    }
}
