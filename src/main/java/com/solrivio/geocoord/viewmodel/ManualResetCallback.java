/*
 * Property callback registered on the focused flag of both coordinate panels. On each change it
 * collapses the SRS pair panel, but only while that panel is expanded and either coordinate panel
 * has focus.
 */
package com.solrivio.geocoord.viewmodel;

import android.databinding.Observable;

class ManualResetCallback extends Observable.OnPropertyChangedCallback {
    final TransformViewModel owner;

    ManualResetCallback(TransformViewModel owner) {
        this.owner = owner;
    }

    @Override
    public void onPropertyChanged(Observable sender, int propertyId) {
        // Collapse the SRS panel once either coordinate panel gets focus
        if (owner.srsPair.expanded.get() && (owner.sourcePanel.focused.get() || owner.targetPanel.focused.get())) {
            owner.srsPair.expanded.set(false);
        }
    }
}
