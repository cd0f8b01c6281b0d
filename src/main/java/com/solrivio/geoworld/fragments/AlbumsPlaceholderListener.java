/*
 * Switches the placeholder when toggled. Off selects state 0. On selects state 3 while the
 * fragment is in its empty state, and state 2 otherwise.
 */
package com.solrivio.geoworld.fragments;

import com.solrivio.geoworld.ui.widget.ToggleListener;

class AlbumsPlaceholderListener implements ToggleListener {
    final AlbumsFragment fragment;

    AlbumsPlaceholderListener(AlbumsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onToggled(boolean toggled) {
        fragment.mPlaceholderSwitcher.setState(
                toggled ? (fragment.emptyState ? 3 : 2) : 0);
    }
}
