/*
 * Snackbar action attached to transformation error messages; it opens the more-info screen through
 * the owner's navigators.
 */
package com.solrivio.geocoord.viewmodel;

import com.solrivio.geoworld.ui.ActionListener;

class MoreInfoListener implements ActionListener {
    final TransformViewModel owner;

    MoreInfoListener(TransformViewModel owner) {
        this.owner = owner;
    }

    @Override
    public void onAction() {
        owner.host.moreInfoScreen().start();
    }
}
