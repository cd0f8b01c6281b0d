/*
 * Shows the album list from AlbumsFragment for choosing. A tapped row fades before
 * AlbumPickAnimationListener finishes the pick, and the FAB opens the properties editor for a new
 * album.
 */
package com.solrivio.geoworld.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.solrivio.geocoord.R;
import com.solrivio.geoworld.fragments.AlbumViewHolder;
import com.solrivio.geoworld.fragments.AlbumsFragment;
import com.solrivio.geoworld.fragments.OnAlbumClickListener;
import com.solrivio.geoworld.model.Album;
import com.solrivio.geoworld.ui.ToggleListener;

/**
 * Lets the user choose an album (ACTION_PICK); the result carries "pickedAlbumId".
 */
public class AlbumPickActivity extends BaseNavActivity implements OnAlbumClickListener, ToggleListener {

    AlbumsFragment albumsFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set first, so leaving without a pick returns RESULT_CANCELED.
        setResult(RESULT_CANCELED);
        FragmentManager fm = getSupportFragmentManager();
        albumsFragment = (AlbumsFragment) fm.findFragmentByTag(AlbumsFragment.TAG);
        // Reused after recreation rather than added twice, and commitNow attaches it before
        // onStart.
        if (albumsFragment == null) {
            albumsFragment = AlbumsFragment.newInstance(true);
            fm.beginTransaction()
                    .replace(R.id.fragment_container_master, albumsFragment, AlbumsFragment.TAG)
                    .commitNow();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (albumsFragment.getView() != null) {
            // getView is null until the fragment's view exists, so the FAB listener is set only
            // once there is one.
            albumsFragment.getFloatingActionButton().setOnClickListener(new AlbumPickClickListener(this));
        }
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_album_pick;
    }

    /**
     * The FAB: a new album in the properties editor.
     */
    void onActionClicked() {
        Intent intent = new Intent(this, AlbumPropertiesActivity.class);
        // The id -1, as a long, asks for a new album; the editor is started without a result, so
        // no pick comes back here from it.
        intent.putExtra("albumId", -1L);
        startActivity(intent);
    }

    @Override
    public void onAlbumClicked(Album album, AlbumViewHolder holder) {
        // The chosen row fades out; the result is set when the fade ends.
        Animation fade = new AlphaAnimation(1f, 0.3f);
        // Opacity goes from 1 to 0.3 over 150 ms.
        fade.setDuration(150);
        fade.setAnimationListener(new AlbumPickAnimationListener(this, album));
        // With no holder, the whole list container fades instead.
        View row = holder != null ? holder.itemView : findViewById(R.id.fragment_container_master);
        row.startAnimation(fade);
    }

    @Override
    public void setActive(boolean active) {
    }

    @Override
    public void setFabVisible(boolean visible) {
    }

    @Override
    public void setLocked(boolean locked) {
    }
}
