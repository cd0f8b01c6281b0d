/*
 * Reacts to the notes screen's search item expanding or collapsing. Expanding hides every other
 * menu item and the floating button and sets searchExpanded, which NotesPlaceholderListener reads.
 * Collapsing restores the items and clears the flag.
 */
package com.solrivio.geoworld.fragments;

import android.support.v4.view.MenuItemCompat;
import android.view.Menu;
import android.view.MenuItem;

import com.solrivio.geoworld.util.DisplayUtils;

class NotesMenuListener implements MenuItemCompat.OnActionExpandListener {
    final NotesFragment fragment;
    final Menu menu;

    NotesMenuListener(NotesFragment fragment, Menu menu) {
        this.fragment = fragment;
        this.menu = menu;
    }

    @Override
    public boolean onMenuItemActionExpand(final MenuItem item) {
    /* menu item expanded, hide all items appart from expanded */
        DisplayUtils.hideItemsExcept(menu, item);
        fragment.mFabButton.hide();
        fragment.searchExpanded = true;
        return true;
    }

    @Override
    public boolean onMenuItemActionCollapse(final MenuItem item) {
    /* user collapsed search view */
        DisplayUtils.showItemsExcept(menu, item);
        // The floating button comes back only when no action mode is running.
        if (fragment.mActionModeCallback.actionMode == null) {
            fragment.mFabButton.show();
        }
        fragment.searchExpanded = false;
        return true;
    }
}
