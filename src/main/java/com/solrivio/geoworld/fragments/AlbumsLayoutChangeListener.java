/*
 * Rebuilds the recycler view's layout manager for the current view mode when the watched bounds
 * change, passing the left bound; a left bound of zero is skipped.
 */
package com.solrivio.geoworld.fragments;

import com.solrivio.geoworld.ui.widget.BoundsListener;

class AlbumsLayoutChangeListener implements BoundsListener {
    final AlbumsFragment fragment;

    AlbumsLayoutChangeListener(AlbumsFragment albumsFragment) {
        this.fragment = albumsFragment;
    }

    @Override
    public void onBoundsChanged(int l, int t, int r, int b) {
        if (l != 0) {
            fragment.mRecyclerView.setLayoutManager(fragment.createLayoutManager(fragment.viewMode, l));
        }
    }
}
