/*
 * Forwards every click on its view to the attachments activity's onActionClicked, ignoring which
 * view was clicked.
 */
package com.solrivio.geoworld.activities;

import android.view.View;

class AttachmentsClickListener implements View.OnClickListener {

    final AttachmentsActivity activity;

    AttachmentsClickListener(AttachmentsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onActionClicked();
    }
}
