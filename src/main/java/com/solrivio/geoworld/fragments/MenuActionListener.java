package com.solrivio.geoworld.fragments;

import android.view.Menu;
import android.view.MenuItem;

import com.solrivio.geoworld.util.DisplayUtils;

class MenuActionListener implements android.support.v4.view.MenuItemCompat.OnActionExpandListener {
    final Menu menu;
    final AlbumEntriesFragment fragment;

    MenuActionListener(AlbumEntriesFragment paramAlbumEntriesFragment, Menu paramMenu) {
        this.fragment = paramAlbumEntriesFragment;
        this.menu = paramMenu;
    }

    @Override
    public boolean onMenuItemActionExpand(MenuItem paramMenuItem) {
        // Hides the other menu items and the content, and flags a pending reload before collapsing
        // the app bar.
        DisplayUtils.hideItemsExcept(this.menu, paramMenuItem);
        this.fragment.contentController.setFabVisible(false);
        this.fragment.reloadPending = true;
        // Keeps the toolbar at its current height while the app bar collapses; collapsing resets the
        // minimum to 0.
        this.fragment.mToolbar.setMinimumHeight(this.fragment.mToolbar.getHeight());
        this.fragment.mAppBarLayout.setExpanded(false, true);
        return true;
    }

    @Override
    public boolean onMenuItemActionCollapse(MenuItem paramMenuItem) {
        DisplayUtils.showItemsExcept(this.menu, paramMenuItem);
        // Content stays hidden while an action mode is active.
        if (this.fragment.actionModeCallback.actionMode == null)
            this.fragment.contentController.setFabVisible(true);
        this.fragment.reloadPending = false;
        this.fragment.mToolbar.setMinimumHeight(0);
        return true;
    }
}
