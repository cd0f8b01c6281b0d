/*
 * Forwards each toggle change to the group picker's placeholder switcher as a fixed on or off
 * state.
 */
package com.solrivio.geoworld.fragments;

import com.solrivio.geoworld.ui.widget.ToggleListener;

class GroupPickPlaceholderStateListener implements ToggleListener {

    final GroupPickFragment fragment;

    GroupPickPlaceholderStateListener(GroupPickFragment fragment) {
        this.fragment=fragment;
    }

    @Override
    public void onToggled(boolean toggled) {
        // Toggled on selects placeholder state 2; toggled off selects state 0.
        fragment.mPlaceholderSwitcher.setState(toggled ? 2 : 0);
    }
}
