/*
 * Maps the on/off toggle onto one of the fragment's placeholder switcher states, using its
 * reloadPending flag, read at toggle time, to choose between two on states.
 */
package com.solrivio.geoworld.fragments;

import com.solrivio.geoworld.ui.widget.ToggleListener;

class AlbumEntriesPlaceholderStateListener implements ToggleListener {
    final AlbumEntriesFragment fragment;

    AlbumEntriesPlaceholderStateListener(AlbumEntriesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onToggled(boolean paramBoolean) {
        // Toggled on gives state 3 if a reload is pending, else 2; toggled off gives 0.
        this.fragment.mPlaceholderSwitcher.setState(paramBoolean ? this.fragment.reloadPending ? 3 : 2 : 0);
    }
}
