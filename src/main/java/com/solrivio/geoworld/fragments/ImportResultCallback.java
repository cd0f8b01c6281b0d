package com.solrivio.geoworld.fragments;

import com.afollestad.materialdialogs.MaterialDialog;

class ImportResultCallback implements ImportCallback {
    final WfsLayerNameCallback parentCallback;
    final MaterialDialog dialog;

    ImportResultCallback(WfsLayerNameCallback paramWfsLayerNameCallback, MaterialDialog paramMaterialDialog) {
        this.parentCallback = paramWfsLayerNameCallback;
        this.dialog = paramMaterialDialog;
    }

    @Override
    public void onImportResult(boolean paramBoolean) {
        // The dialog closes on both outcomes; the layer listener hears only about successes, with
        // the name currently in the view.
        this.dialog.dismiss();
        if (paramBoolean) this.parentCallback.fragment.layerImportListener.onLayerImported(this.parentCallback.descriptionView.getLayerName());
    }
}
