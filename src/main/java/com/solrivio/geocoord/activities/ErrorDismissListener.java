/*
 * Dialog button callback that passes the exception captured at construction to
 * TransformTask.reportError; it makes the same call whichever action is pressed.
 */
package com.solrivio.geocoord.activities;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

class ErrorDismissListener implements MaterialDialog.SingleButtonCallback {
    final TransformTask host;
    final Exception error;

    ErrorDismissListener(final TransformTask host, final Exception error) {
        this.host = host;
        this.error = error;
    }

    @Override
    public void onClick(final MaterialDialog dialog, final DialogAction which) {
        this.host.reportError(this.error);
    }
}
