/*
 * Sends every click on the view this listener is set on to the properties fragment's handleClose.
 */
package com.solrivio.geoworld.fragments;

import android.view.View;

class CoordinatorClickListener implements View.OnClickListener {

    final NotePropertiesFragment fragment;

    CoordinatorClickListener(NotePropertiesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.handleClose();
    }
}
