/*
 * Handles clicks in the projection popup that SrsSelectViewModel.onProjectionClick fills from its
 * map, so item ids equal the map keys. Ids 0 and 1 apply the proj4 string stored in their entry, 2
 * opens the UTM editor and 100 opens the editor for the stored custom system.
 */
package com.solrivio.geocoord.viewmodel;

import android.support.annotation.NonNull;
import android.view.MenuItem;
import android.widget.PopupMenu;

import java.util.Map;

class ProjectionMenuItemListener implements PopupMenu.OnMenuItemClickListener {

    final SrsSelectViewModel owner;
    final Map entries;

    ProjectionMenuItemListener(@NonNull SrsSelectViewModel owner, Map<Integer, ProjectionOption> entries) {
        this.owner = owner;
        this.entries = entries;
    }

    @Override
    public boolean onMenuItemClick(final MenuItem item) {
        // Stays false for any other id, which tells PopupMenu the click was not consumed.
        boolean result = false;

        final int id = item.getItemId();
        if (id == 0) {
            // Longitude/Latitude
            final ProjectionOption projEntry = (ProjectionOption) this.entries.get(id);
            owner.pickProjection(projEntry.proj4);
            result = true;
        } else if (id == 1) {
            // UTM current zone
            final ProjectionOption projEntry = (ProjectionOption) this.entries.get(id);
            owner.pickProjection(projEntry.proj4);
            result = true;
        } else if (id == 2) {
            // UTM
            owner.selectUtmZone();
            result = true;
        } else if (id == 100) {
            // Select custom projection
            owner.resetToStoredSrs();
            result = true;
        }

        return result;
    }
}
