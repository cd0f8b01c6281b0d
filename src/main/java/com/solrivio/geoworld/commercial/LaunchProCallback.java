/*
 * Positive-button callback for the launch dialog in MarketUtils.promptUpgradeIfDemo: opens
 * com.solrivio.geoworld through MarketUtils.openApp, which falls back to its market page if the
 * app is absent.
 */
package com.solrivio.geoworld.commercial;

import android.content.Context;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

final class LaunchProCallback implements MaterialDialog.SingleButtonCallback {
    final Context context;

    LaunchProCallback(Context context) {
        this.context = context;
    }

    @Override
    public void onClick(MaterialDialog materialDialog, DialogAction dialogAction) {
        MarketUtils.openApp(context, "com.solrivio.geoworld");
    }
}
