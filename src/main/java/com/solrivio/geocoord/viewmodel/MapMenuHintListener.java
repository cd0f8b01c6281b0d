/*
 * Positive-button callback for the map menu hint dialog. It stores userKnowsMapMenuAction as true,
 * so TransformViewModel.showMapMenuHint stops showing that hint.
 */
package com.solrivio.geocoord.viewmodel;

import com.afollestad.materialdialogs.MaterialDialog;
import com.solrivio.geoworld.util.AppPreferences;

class MapMenuHintListener implements MaterialDialog.SingleButtonCallback {
    final TransformViewModel owner;

    MapMenuHintListener(TransformViewModel owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(MaterialDialog dialog, com.afollestad.materialdialogs.DialogAction which) {
        AppPreferences.putBoolean("userKnowsMapMenuAction", true);
    }
}
