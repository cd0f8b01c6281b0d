/*
 * Positive-button callback for the upgrade dialog in MarketUtils.promptUpgradeIfDemo: opens the
 * market page of com.solrivio.geoworld, or shows a toast if no market activity can handle it.
 */
package com.solrivio.geoworld.commercial;

import android.content.Context;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

final class UpgradeCallback implements MaterialDialog.SingleButtonCallback {
    final Context context;

    UpgradeCallback(Context context) {
        this.context = context;
    }

    @Override
    public void onClick(MaterialDialog materialDialog, DialogAction dialogAction) {
        MarketUtils.openMarket(context, "com.solrivio.geoworld");
    }
}
