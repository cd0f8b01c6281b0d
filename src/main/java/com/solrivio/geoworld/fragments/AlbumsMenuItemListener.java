package com.solrivio.geoworld.fragments;

import android.view.Menu;
import android.view.MenuItem;

import com.solrivio.geoworld.util.DisplayUtils;

class AlbumsMenuItemListener implements android.support.v4.view.MenuItemCompat.OnActionExpandListener {
    final AlbumsFragment fragment;
    final Menu menu;
    final MenuItem item;

    AlbumsMenuItemListener(AlbumsFragment albumsFragment, Menu menu, MenuItem item) {
        this.fragment = albumsFragment;
        this.menu = menu;
        this.item = item;
    }

    @Override
    public boolean onMenuItemActionExpand(MenuItem menuItem) {
        DisplayUtils.hideItemsExcept(menu, menuItem);
        fragment.viewCallbacks.setFabVisible(false);
        // Read by AlbumsPlaceholderListener to choose placeholder state 3 over state 2.
        fragment.emptyState = true;
        return true;
    }

    @Override
    public boolean onMenuItemActionCollapse(MenuItem menuItem) {
        // Reverses onMenuItemActionExpand(): menu items, controls and emptyState go back to their normal state.
        DisplayUtils.showItemsExcept(menu, menuItem);
        // show mode item only out of pick mode
        item.setVisible(!fragment.isPickMode);
        if (fragment.selectionCallback.actionMode == null) {
            // only when no action mode is active
            fragment.viewCallbacks.setFabVisible(true);
        }
        fragment.emptyState = false;
        return true;
    }
}
