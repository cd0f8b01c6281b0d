package com.solrivio.geoworld.fragments;

import com.solrivio.geoworld.ui.widget.ToggleListener;

class PlaceholderStateListener3 implements ToggleListener {
    final AlbumEntriesFragment fragment;

    PlaceholderStateListener3(AlbumEntriesFragment paramAlbumEntriesFragment) {
        this.fragment = paramAlbumEntriesFragment;
    }

    @Override
    public void onToggled(boolean paramBoolean) {
        // Toggled on gives state 3 if a reload is pending, else 2; toggled off gives 0.
        this.fragment.mPlaceholderSwitcher.setState(paramBoolean ? this.fragment.reloadPending ? 3 : 2 : 0);
    }
}
