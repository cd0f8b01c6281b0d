/*
 * Import outcome handler that closes the layer-name dialog and, on success, reports the new layer
 * to the fragment's import listener.
 */
package com.solrivio.geoworld.fragments;

import com.afollestad.materialdialogs.MaterialDialog;

class ImportResultCallback implements ImportCallback {
    final WfsLayerNameCallback parentCallback;
    final MaterialDialog dialog;

    ImportResultCallback(WfsLayerNameCallback parentCallback, MaterialDialog dialog) {
        this.parentCallback = parentCallback;
        this.dialog = dialog;
    }

    @Override
    public void onImportResult(boolean successful) {
        // Dismissed on both outcomes, since the dialog stays open while the import runs.
        this.dialog.dismiss();
        // The name is read from the dialog's view at this moment, the same view the import took it
        // from.
        if (successful) this.parentCallback.fragment.layerImportListener.onLayerImported(this.parentCallback.descriptionView.getLayerName());
    }
}
