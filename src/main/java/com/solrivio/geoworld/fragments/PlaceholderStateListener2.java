package com.solrivio.geoworld.fragments;

import com.solrivio.geoworld.ui.widget.ToggleListener;

class PlaceholderStateListener2 implements ToggleListener {

    final GroupPickFragment fragment;

    PlaceholderStateListener2(GroupPickFragment fragment) {
        this.fragment=fragment;
    }

    @Override
    public void onToggled(boolean toggled) {
        // Toggled on selects placeholder state 2; toggled off selects state 0.
        fragment.mPlaceholderSwitcher.setState(toggled ? 2 : 0);
    }
}
