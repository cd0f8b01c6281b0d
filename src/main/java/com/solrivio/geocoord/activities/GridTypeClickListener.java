/*
 * Dialog item listener that stores the tapped, zero-based item index in the fragment's selection
 * field and takes no other action.
 */
package com.solrivio.geocoord.activities;

import android.content.DialogInterface;

class GridTypeClickListener implements DialogInterface.OnClickListener {
    final GridImportActivity.GridTypeFragment fragment;

    GridTypeClickListener(final GridImportActivity.GridTypeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        fragment.selection = which;
    }
}
