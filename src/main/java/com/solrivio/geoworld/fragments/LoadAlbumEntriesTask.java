/*
 * Loads the entries of the fragment's album off the UI thread and publishes them on the EventBus
 * as a NoteList. onPreExecute marks the fragment as loading. doInBackground reloads the album and
 * queries its entries using the fragment's sort order and query text. onPostExecute clears loading
 * and posts the result. The task never touches the adapter; subscribers to NoteList apply the
 * result.
 */
package com.solrivio.geoworld.fragments;

import android.os.AsyncTask;

import com.solrivio.geoworld.GeoWorldApp;
import com.solrivio.geoworld.actions.NoteList;
import com.solrivio.geoworld.model.AlbumEntry;
import com.solrivio.geoworld.util.GeoLog;

import org.greenrobot.greendao.DaoException;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

// Lists all the notes from selected Album (entries)
class LoadAlbumEntriesTask extends AsyncTask<Void, Void, List<AlbumEntry>> {
    final AlbumEntriesFragment fragment;
    /**
     * Neither flag shapes the query here: sortAscending only gates the placeholder change, and
     * both flags travel with the posted result.
     */
    private final boolean sortAscending;
    private final boolean groupByCategory;

    public LoadAlbumEntriesTask(AlbumEntriesFragment fragment, boolean sortAscending, boolean groupByCategory) {
        this.fragment = fragment;
        this.sortAscending = sortAscending;
        this.groupByCategory = groupByCategory;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        fragment.setLoading(true);
        // The placeholder switcher changes state only for an ascending load into an empty adapter.
        if (sortAscending && fragment.adapter.getItemCount() == 0) {
            fragment.mPlaceholderSwitcher.setState(1);
        }
    }

    @Override
    protected List<AlbumEntry> doInBackground(Void... voids) {
        // Query the list!
        List<AlbumEntry> list = null;

        // Reloads the album from the database so the id and state read next are current.
        fragment.album.refresh();

        try {
            long albumId = fragment.album.getId();
            // Sort order and query text are read from the fragment at run time, on the background
            // thread.
            list = fragment.queryEntries(albumId, fragment.sortOrder, fragment.queryText);
        } catch (DaoException ex) {
            // On a DAO failure the list stays null, and that null is still posted.
            GeoWorldApp.getInstance().sendSilentReport(ex, null);
            GeoLog.error(AlbumEntriesFragment.simpleName, "Failed to load note list", ex);
        }

        return list;
    }

    @Override
    protected void onPostExecute(List<AlbumEntry> result) {
        // Loading is cleared on success and failure alike, before the result is posted.
        fragment.setLoading(false);

        // The result is posted together with the sort and grouping flags it was loaded with.
        NoteList consolidatedNoteList = new NoteList(result, sortAscending, groupByCategory);
        EventBus.getDefault().post(consolidatedNoteList);
    }
}
