/*
 * Dialog button callback that asks its TransformTask to close the activity, whichever dialog or
 * action is passed in.
 */
package com.solrivio.geocoord.activities;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

class PositiveClickListener implements MaterialDialog.SingleButtonCallback {
    final TransformTask host;

    PositiveClickListener(final TransformTask host) {
        this.host = host;
    }

    @Override
    public void onClick(final MaterialDialog dialog, final DialogAction which) {
        this.host.closeActivity();
    }
}
