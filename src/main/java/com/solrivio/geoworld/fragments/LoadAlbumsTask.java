/*
 * Loads albums in the background using the fragment's current sort order, sort query and search
 * text, then posts them as an AlbumList event along with the placeholder and category flags. For
 * BY_CATEGORY, a second, default query runs and its albums are appended after the sorted ones.
 * Entry counts are refreshed in the same background pass.
 */
package com.solrivio.geoworld.fragments;

import android.database.SQLException;
import android.os.AsyncTask;

import com.solrivio.geoworld.actions.AlbumList;
import com.solrivio.geoworld.model.Album;
import com.solrivio.geoworld.util.GeoLog;

import org.greenrobot.greendao.DaoException;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

class LoadAlbumsTask extends AsyncTask<Void, Void, List<Album>> {
    final AlbumsFragment fragment;
    private final boolean showPlaceholder;
    private final boolean sortByCategory;

    public LoadAlbumsTask(AlbumsFragment fragment, boolean showPlaceholder, boolean sortByCategory) {
        this.fragment = fragment;
        this.showPlaceholder = showPlaceholder;
        this.sortByCategory = sortByCategory;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        fragment.setLoadingVisible(true);
        // The placeholder moves to state 1 only when requested and only while the adapter is still
        // empty.
        if(showPlaceholder && fragment.albumAdapter.getItemCount() == 0)
            fragment.mPlaceholderSwitcher.setState(1);
    }

    @Override
    protected List<Album> doInBackground(Void... voids) {
        List<Album> albums = null;
        try {
            // forCurrentThread gives a query instance usable on this worker thread.
            albums = fragment.buildAlbumQuery(fragment.sortOrder, fragment.sortQueries.get(fragment.sortOrder), fragment.queryText).forCurrentThread().list();
            if (AlbumSortOrder.BY_CATEGORY.equals(fragment.sortOrder)) {
                List<Album> unasignedAlbums = fragment.buildDefaultQuery(fragment.queryText).forCurrentThread().list();
                albums.addAll(unasignedAlbums);
            }
            fragment.updateEntryCounts();
        } catch (DaoException dexc) {
            GeoLog.error(AlbumsFragment.TAG_SIMPLE_NAME, "Failed to load album list", dexc);
        } catch (SQLException dexc) {
            GeoLog.error(AlbumsFragment.TAG_SIMPLE_NAME, "Failed to update album entry counts", dexc);
        }
        return albums;
    }

    @Override
    protected void onPostExecute(List<Album> result) {
        onAlbumsLoaded(result);
    }

    protected void onAlbumsLoaded(List<Album> albums) {
        fragment.setLoadingVisible(false);
        EventBus.getDefault().post(new AlbumList(albums, showPlaceholder, sortByCategory));
    }
}
