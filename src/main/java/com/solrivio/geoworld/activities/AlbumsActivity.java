/*
 * Shows AlbumsFragment's album list as a full screen and wires the fragment's floating action
 * button to the album editor. The fragment is created once with newInstance(false) and is found
 * again by its tag after a re-creation. The FAB listener is set in onStart, and only once the
 * fragment's view exists. The ToggleListener methods enable, show or hide that same button, and a
 * tapped album is opened through AlbumsOpenRunnable.
 */
package com.solrivio.geoworld.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.solrivio.geocoord.R;
import com.solrivio.geoworld.fragments.AlbumViewHolder;
import com.solrivio.geoworld.fragments.AlbumsFragment;
import com.solrivio.geoworld.fragments.OnAlbumClickListener;
import com.solrivio.geoworld.model.Album;
import com.solrivio.geoworld.ui.ToggleListener;

/**
 * Single-pane album list (drawer item 160 on narrow screens). A tap on an album opens its
 * entries; the FAB creates a new album.
 */
public class AlbumsActivity extends BaseNavActivity implements OnAlbumClickListener, ToggleListener {

    AlbumsFragment albumsFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FragmentManager fm = getSupportFragmentManager();
        albumsFragment = (AlbumsFragment) fm.findFragmentByTag(AlbumsFragment.TAG);
        if (albumsFragment == null) {
            albumsFragment = AlbumsFragment.newInstance(false);
            fm.beginTransaction()
                    .replace(R.id.fragment_container_master, albumsFragment, AlbumsFragment.TAG)
                    .commitNow();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The FAB belongs to the fragment's view. Without a view there is no button, and the
        // listener is simply not set on this start.
        if (albumsFragment.getView() != null) {
            albumsFragment.getFloatingActionButton().setOnClickListener(new AlbumsClickListener(this));
        }
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_albums;
    }

    @Override
    protected int checkAppState() {
        return 160;
    }

    /**
     * The FAB: a new album in the properties editor.
     */
    void onActionClicked() {
        Intent intent = new Intent(this, AlbumPropertiesActivity.class);
        // -1L rather than -1, so the extra is stored as a long; AlbumPropertiesActivity takes -1
        // to mean a new album.
        intent.putExtra("albumId", -1L);
        startActivity(intent);
    }

    @Override
    public void onAlbumClicked(Album album, AlbumViewHolder holder) {
        // The runnable runs at once on this thread, getting the album's id and the tapped row's
        // holder.
        new AlbumsOpenRunnable(this, album.getId(), holder).run();
    }

    @Override
    public void setActive(boolean active) {
        // The same view check as in onStart: a call that comes before the fragment's view exists
        // is ignored.
        if (albumsFragment.getView() != null) {
            albumsFragment.getFloatingActionButton().setEnabled(active);
        }
    }

    @Override
    public void setFabVisible(boolean visible) {
        if (albumsFragment.getView() != null) {
            if (visible) {
                albumsFragment.getFloatingActionButton().show();
            } else {
                albumsFragment.getFloatingActionButton().hide();
            }
        }
    }

    /**
     * Locking has no effect here; only the enabled state and the visibility of the FAB are
     * applied.
     */
    @Override
    public void setLocked(boolean locked) {
    }
}
