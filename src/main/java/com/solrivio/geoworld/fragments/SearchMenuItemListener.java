/*
 * While the search item is expanded, hides the other menu items and the add button and sets the
 * fragment's pending flag. Collapsing restores the items and clears the flag, and shows the button
 * again only when no action mode is active.
 */
package com.solrivio.geoworld.fragments;

import android.support.v4.view.MenuItemCompat;
import android.view.Menu;
import android.view.MenuItem;

import com.solrivio.geoworld.util.DisplayUtils;

class SearchMenuItemListener implements MenuItemCompat.OnActionExpandListener{
    final AttachmentsFragment fragment;
    final Menu menu;

    SearchMenuItemListener(AttachmentsFragment fragment, Menu menu) {
        this.fragment = fragment;
        this.menu = menu;
    }

    @Override
    public boolean onMenuItemActionExpand(MenuItem item) {
        DisplayUtils.hideItemsExcept(menu, item);
        if (fragment.mFabButton != null) fragment.mFabButton.hide();
        fragment.pending = true;
        // Returning true lets the item expand; the collapse handler below returns true for the
        // same reason.
        return true;
    }

    @Override
    public boolean onMenuItemActionCollapse(MenuItem item) {
        DisplayUtils.showItemsExcept(menu, item);
        if (fragment.mFabButton != null && fragment.actionModeCallback.activeMode == null) {
            fragment.mFabButton.show();
        }
        fragment.pending = false;
        return true;
    }
}
