/*
 * Positive-button handler for the WFS layer dialog: it checks that the entered layer name is new,
 * then starts a WfsImportTask with the name, URL, type name and axis-swap flag from the dialog's
 * view. The dialog stays open during the import and ImportResultCallback closes it when the task
 * reports back.
 */
package com.solrivio.geoworld.fragments;

import com.afollestad.materialdialogs.MaterialDialog;
import com.solrivio.geoworld.views.WFSDescriptionView;

class WfsLayerNameCallback implements MaterialDialog.SingleButtonCallback {
    final WfsExperimentFragment fragment;
    final WFSDescriptionView descriptionView;

    WfsLayerNameCallback(WfsExperimentFragment fragment, WFSDescriptionView descriptionView) {
        this.fragment = fragment;
        this.descriptionView = descriptionView;
    }

    @Override
    public void onClick(MaterialDialog dialog, com.afollestad.materialdialogs.DialogAction which) {
        // A taken name sets an error on the view and returns, leaving the dialog open so the user
        // can enter another name.
        if (!this.fragment.isNewLayer(this.descriptionView.getLayerName())) {
            this.descriptionView.setLayerNameError("Layer '" + this.descriptionView.getLayerName() + "' already exists! Please enter a different name.");
            return;
        }
        String layerName = this.descriptionView.getLayerName();
        // The dialog is passed along so the result callback can dismiss it once the import
        // finishes, whatever the outcome.
        WfsImportTask task = new WfsImportTask(fragment, layerName, this.descriptionView.getWfsUrl(), this.descriptionView.getWfsName(), this.descriptionView.isSwapXY(), new ImportResultCallback(this, dialog));
        task.execute(new Void[0]);
    }
}
