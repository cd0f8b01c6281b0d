/*
 * Positive-button callback of the missing-grids dialog. It starts the system memory card settings
 * screen from the owner's context, using the android.settings.MEMORY_CARD_SETTINGS intent action.
 */
package com.solrivio.geocoord.viewmodel;

import android.content.Intent;

import com.afollestad.materialdialogs.MaterialDialog;

class StorageSettingsListener implements MaterialDialog.SingleButtonCallback {
    final TransformViewModel owner;

    StorageSettingsListener(TransformViewModel owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(MaterialDialog dialog, com.afollestad.materialdialogs.DialogAction which) {
        final Intent intent = new Intent("android.settings.MEMORY_CARD_SETTINGS");
        owner.context.startActivity(intent);
    }
}
