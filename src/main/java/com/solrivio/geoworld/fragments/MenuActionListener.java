/*
 * Action-view expand listener for the album entries menu: expanding an item hides the other menu
 * items and the FAB, marks a reload as pending and collapses the app bar; collapsing reverses each
 * step. Both return true so the menu item is allowed to change state.
 */
package com.solrivio.geoworld.fragments;

import android.view.Menu;
import android.view.MenuItem;

import com.solrivio.geoworld.util.DisplayUtils;

class MenuActionListener implements android.support.v4.view.MenuItemCompat.OnActionExpandListener {
    final Menu menu;
    final AlbumEntriesFragment fragment;

    MenuActionListener(AlbumEntriesFragment fragment, Menu menu) {
        this.fragment = fragment;
        this.menu = menu;
    }

    @Override
    public boolean onMenuItemActionExpand(MenuItem item) {
        DisplayUtils.hideItemsExcept(this.menu, item);
        // FAB is hidden while the action view is open so it cannot overlap the expanded item.
        this.fragment.contentController.setFabVisible(false);
        this.fragment.reloadPending = true;
        // Keeps the toolbar at its current height while the app bar collapses; collapsing resets the
        // minimum to 0.
        this.fragment.mToolbar.setMinimumHeight(this.fragment.mToolbar.getHeight());
        // Second argument animates the collapse.
        this.fragment.mAppBarLayout.setExpanded(false, true);
        return true;
    }

    @Override
    public boolean onMenuItemActionCollapse(MenuItem item) {
        DisplayUtils.showItemsExcept(this.menu, item);
        // The FAB stays hidden while an action mode is open, so collapsing during selection does
        // not bring it back.
        if (this.fragment.actionModeCallback.actionMode == null)
            this.fragment.contentController.setFabVisible(true);
        this.fragment.reloadPending = false;
        // Zero removes the pinned height set on expand so the toolbar sizes normally again.
        this.fragment.mToolbar.setMinimumHeight(0);
        return true;
    }
}
