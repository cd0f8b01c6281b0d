/*
 * Snackbar action on the saved message. It holds one transformation and, when tapped, asks the
 * owner to show it on the map; the owner runs the demo check.
 */
package com.solrivio.geocoord.viewmodel;

import com.solrivio.geocoord.transform.MultiTransform;
import com.solrivio.geoworld.ui.ActionListener;

class ShowOnMapListener implements ActionListener {
    final TransformViewModel owner;
    final MultiTransform transformation;

    ShowOnMapListener(TransformViewModel owner, MultiTransform transformation) {
        this.owner = owner;
        this.transformation = transformation;
    }

    @Override
    public void onAction() {
        owner.showTransformationOnMap(transformation);
    }
}
