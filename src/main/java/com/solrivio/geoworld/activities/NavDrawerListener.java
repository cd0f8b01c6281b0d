/*
 * Keeps a BaseNavActivity's options menu and action bar state in step with its navigation drawer,
 * and runs navigation that was deferred until the drawer closed. onActionBarStateChanged receives
 * whether the drawer is open and whether it is moving.
 */
package com.solrivio.geoworld.activities;

import android.support.v4.widget.DrawerLayout;
import android.view.View;

class NavDrawerListener implements DrawerLayout.DrawerListener {
    final BaseNavActivity activity;

    NavDrawerListener(BaseNavActivity baseNavActivity) {
        this.activity = baseNavActivity;
    }

    @Override
    public void onDrawerClosed(View drawerView) {
        // The pending runnable runs once and is then cleared, so a later close does not repeat the
        // navigation.
        if (activity.pendingNavRunnable != null) {
            activity.pendingNavRunnable.run();
            activity.pendingNavRunnable = null;
        }
        activity.invalidateOptionsMenu();
        activity.onActionBarStateChanged(false, false);
    }

    @Override
    public void onDrawerOpened(View drawerView) {
        activity.invalidateOptionsMenu();
        activity.onActionBarStateChanged(true, false);
    }

    @Override
    public void onDrawerStateChanged(int newState) {
        // newState 0 is DrawerLayout.STATE_IDLE, so the second argument is true while the drawer
        // is dragging or settling.
        activity.onActionBarStateChanged(activity.isNavDrawerOpen(), newState != 0);
    }

    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {
        activity.onDrawerSlide(slideOffset);
    }
}
