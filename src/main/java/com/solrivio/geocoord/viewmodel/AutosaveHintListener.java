/*
 * Positive-button callback for the autosave hint dialog. It sets the
 * userKnowsTransformationsAutosave preference to true, which keeps
 * TransformViewModel.showAutosaveHint from showing the dialog again.
 */
package com.solrivio.geocoord.viewmodel;

import com.afollestad.materialdialogs.MaterialDialog;
import com.solrivio.geoworld.util.AppPreferences;

class AutosaveHintListener implements MaterialDialog.SingleButtonCallback {
    final TransformViewModel owner;

    AutosaveHintListener(TransformViewModel owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(MaterialDialog dialog, com.afollestad.materialdialogs.DialogAction which) {
        AppPreferences.putBoolean("userKnowsTransformationsAutosave", true);
    }
}
