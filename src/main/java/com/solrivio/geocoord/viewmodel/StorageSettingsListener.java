package com.solrivio.geocoord.viewmodel;

import android.content.Intent;

import com.afollestad.materialdialogs.MaterialDialog;

/**
 * Button handler of the missing-grids dialog. The intent action opens the system memory card
 * settings screen.
 */
class StorageSettingsListener implements com.afollestad.materialdialogs.x {
    final TransformViewModel owner;

    StorageSettingsListener(TransformViewModel owner) {
        this.owner = owner;
    }

    @Override
    public void a(MaterialDialog dialog, com.afollestad.materialdialogs.g which) {
        final Intent intent = new Intent("android.settings.MEMORY_CARD_SETTINGS");
        owner.context.startActivity(intent);
    }
}
