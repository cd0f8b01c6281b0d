/*
 * Handles datum popup clicks from onDatumClick. Id -1 opens the full datum picker, and any other
 * id becomes a datum URI for setDatumUri. The message with the item title is shown, and the datum
 * view animated, only when that update succeeds.
 */
package com.solrivio.geocoord.viewmodel;

import android.net.Uri;
import android.support.annotation.NonNull;
import android.view.MenuItem;
import android.widget.PopupMenu;

import com.solrivio.geocoord.provider.DatumContract;

class SrsMenuItemListener implements PopupMenu.OnMenuItemClickListener {
    final SrsSelectViewModel owner;

    SrsMenuItemListener(@NonNull SrsSelectViewModel owner) {
        this.owner = owner;
    }

    @Override
    public boolean onMenuItemClick(final MenuItem item) {
        // Every item counts as handled, even when setDatumUri returns false.
        boolean result = true;

        final int id = item.getItemId();
        if (id == -1) {
            owner.openDatumPicker();
        } else {
            final Uri uri = DatumContract.buildDatumUri(String.valueOf(id));
            if (owner.setDatumUri(uri)) {
                owner.showDatumChanged(item.getTitle().toString());
                owner.focusFirstField();
            }
        }

        return result;
    }
}
