package com.solrivio.geocoord.viewmodel;

import com.afollestad.materialdialogs.MaterialDialog;
import com.solrivio.geoworld.util.AppPreferences;

/**
 * Storing true here stops showAutosaveHint from showing the dialog again for later results.
 */
class AutosaveHintListener implements com.afollestad.materialdialogs.x {
    final TransformViewModel owner;

    AutosaveHintListener(TransformViewModel owner) {
        this.owner = owner;
    }

    @Override
    public void a(MaterialDialog dialog, com.afollestad.materialdialogs.g which) {
        AppPreferences.putBoolean("userKnowsTransformationsAutosave", true);
    }
}
