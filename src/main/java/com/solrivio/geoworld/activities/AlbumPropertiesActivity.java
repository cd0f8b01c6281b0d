/*
 * Hosts AlbumPropertiesFragment as the editor of one album and turns the fragment's callbacks into
 * this screen's result. The fragment gets the launching intent's extras, and its data URI, as its
 * arguments. When the fragment reports a moved album, that album's id goes back with RESULT_OK.
 * Every other way of leaving keeps the RESULT_CANCELED set at creation.
 */
package com.solrivio.geoworld.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.solrivio.geocoord.R;
import com.solrivio.geoworld.fragments.AlbumPropertiesFragment;
import com.solrivio.geoworld.fragments.AlbumsCallbacks;
import com.solrivio.geoworld.model.Album;
import com.solrivio.geoworld.model.AlbumCategory;

/**
 * Edits an album (extra "albumId"; -1 or none makes a new one). Returns RESULT_OK with "albumId"
 * when the changes are kept, RESULT_CANCELED otherwise.
 */
public class AlbumPropertiesActivity extends BaseNavActivity implements AlbumsCallbacks {

    AlbumPropertiesFragment propertiesFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set first, so that back, a selection or any finish without onAlbumMoved leaves a
        // canceled result.
        setResult(RESULT_CANCELED);
        FragmentManager fm = getSupportFragmentManager();
        // After a re-creation the fragment manager restores the fragment under its tag, so it is
        // reused rather than added a second time.
        propertiesFragment = (AlbumPropertiesFragment) fm.findFragmentByTag(AlbumPropertiesFragment.TAG);
        if (propertiesFragment == null) {
            propertiesFragment = new AlbumPropertiesFragment();
            propertiesFragment.setArguments(bundleFromIntent(getIntent()));
            // commitNow adds the fragment synchronously, so propertiesFragment is in place before
            // onBackPressed can call it.
            fm.beginTransaction()
                    .replace(R.id.fragment_container_master, propertiesFragment, AlbumPropertiesFragment.TAG)
                    .commitNow();
        }
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_album_properties;
    }

    @Override
    public void onBackPressed() {
        // Back goes to the fragment alone. super is not called, so the screen stays open unless
        // the fragment ends it.
        propertiesFragment.onBackPressed();
    }

    @Override
    public void onAlbumSelected(Album album) {
        finish();
    }

    @Override
    public void onAlbumMoved(Album newAlbum, Album oldAlbum, boolean rebindEntries) {
        Intent data = new Intent();
        // The id is taken from newAlbum, the album as it is after the change.
        data.putExtra("albumId", newAlbum.getId());
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onAlbumCategoryChanged(Album album, AlbumCategory category) {
    }

    @Override
    public void onCategorySelected(AlbumCategory category) {
    }
}
