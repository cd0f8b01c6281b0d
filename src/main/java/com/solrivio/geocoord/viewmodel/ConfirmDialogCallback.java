package com.solrivio.geocoord.viewmodel;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.g;
import com.afollestad.materialdialogs.x;

/**
 * Ignores the dialog and button arguments and always calls the host's confirm action.
 */
class ConfirmDialogCallback implements x {
    final TransformViewModel viewModel;

    ConfirmDialogCallback (TransformViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void a (MaterialDialog dialog, g which) {
        viewModel.host.getActions().confirm();
    }
}
