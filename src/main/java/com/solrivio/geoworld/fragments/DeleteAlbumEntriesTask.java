/*
 * Soft-deletes the album entries at the selected list positions as an asynchronous task. On the UI
 * thread, onPreExecute flags the chosen entries as deleted and collects the distinct albums they
 * belong to. doInBackground then writes the deleted flag and one shared update time for those rows
 * and touches each affected album, all inside a savepoint named by the task label. On success a
 * DeleteNotesAction carrying the entries, positions, albums and label is posted on the EventBus.
 * On SQL failure the savepoint is rolled back, the in-memory objects are refreshed and a Snackbar
 * reports the problem.
 */
package com.solrivio.geoworld.fragments;

import android.content.ContentValues;
import android.database.SQLException;
import android.support.design.widget.Snackbar;

import com.solrivio.geoworld.GeoWorldApp;
import com.solrivio.geoworld.dao.AlbumDao;
import com.solrivio.geoworld.dao.AlbumEntryDao;
import com.solrivio.geoworld.data.converter.TimestampConverter;
import com.solrivio.geoworld.actions.DeleteNotesAction;
import com.solrivio.geoworld.model.Album;
import com.solrivio.geoworld.model.AlbumEntry;
import com.solrivio.geoworld.ui.LabeledAsyncTask;
import com.solrivio.geoworld.util.GeoLog;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.joda.time.DateTime;
import org.spatialite.database.SQLiteDatabase;

class DeleteAlbumEntriesTask extends LabeledAsyncTask<Void, Void, Boolean> {
    final AlbumEntriesFragment fragment;
    private List<AlbumEntry> deletedEntries = new ArrayList<>();
    private HashSet<Album> affectedAlbums = new HashSet<>();
    private List<Integer> selectedPositions;

    public DeleteAlbumEntriesTask(AlbumEntriesFragment fragment, List<Integer> selectedPositions) {
        super("DeleteAlbumEntries");
        this.fragment = fragment;

        // An empty selection is refused at construction, so the task never starts with nothing to
        // delete.
        if (selectedPositions.isEmpty()) {
            throw new IllegalArgumentException("Empty selectedPositions argument");
        }
        this.selectedPositions = selectedPositions;
    }

    @Override
    protected void onPreExecute() {
        fragment.setLoading(true);

        // Positions are resolved against fragment.entries here on the UI thread, before any
        // background work runs.
        for (int i : selectedPositions) {
            AlbumEntry entry = fragment.entries.get(i);
            entry.setDeleted(true);
            deletedEntries.add(entry);
        }

        for (AlbumEntry entry : deletedEntries) {
            Album album = entry.getAlbum();
            // Entries from the same album yield a single set member, so each album is updated once
            // however many of its entries are removed.
            if (!affectedAlbums.contains(album)) {
                affectedAlbums.add(album);
            }
        }
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        if (!selectedPositions.isEmpty()) {
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
            }

            // The same instant is written to every entry row and album row and to the in-memory
            // albums, so they all share one update time.
            DateTime timestamp = DateTime.now();
            long dbTimestamp = new TimestampConverter().toDatabaseValue(timestamp);

            // prepare for performing batch delete operation
            SQLiteDatabase db = GeoWorldApp.getWritableDb();
            // The savepoint groups all row updates so that a failure part way through can undo
            // every one of them together.
            db.execSQL("SAVEPOINT " + label);

            try {
                // Only the deleted flag and update time change; rows are kept, making this a soft
                // delete matched by id.
                final ContentValues values = new ContentValues();
                values.put(AlbumEntryDao.Properties.isDeleted.columnName, true);
                values.put(AlbumEntryDao.Properties.updatedAt.columnName, dbTimestamp);
                for (AlbumEntry entry : deletedEntries) {
                    db.update("album_entries", values, AlbumEntryDao.Properties.id.columnName + "=?", new String[]{String.valueOf(entry.getId())});
                }

                // touch affected albums
                for (Album album : affectedAlbums) {
                    album.setUpdatedAt(timestamp);
                    album.resetCategories();

                    // The values object is reused, so it is cleared to drop the entry columns
                    // before it is used for the album update.
                    values.clear();
                    values.put(AlbumDao.Properties.UPDATED_AT.columnName, dbTimestamp);
                    db.update("albums", values, AlbumDao.Properties.ID.columnName + "=?", new String[]{String.valueOf(album.getId())});
                }

            } catch (SQLException ex) {
                // rollback transaction
                db.execSQL("ROLLBACK TO " + label);
                db.execSQL("RELEASE " + label);

                // Refreshing reloads the objects from the database, which undoes the deleted flags
                // set in onPreExecute and the album time set above.
                for (AlbumEntry entry : deletedEntries) {
                    entry.refresh();
                }

                for (Album album : affectedAlbums) {
                    album.refresh();
                    album.resetCategories();
                }

                // ouch! Report the problem
                GeoWorldApp.getInstance().sendSilentReport(ex, null);
                GeoLog.error(AlbumEntriesFragment.simpleName, "Failed to soft-delete notes", ex);
                return false;
            }
        }

        return true;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        fragment.setLoading(false);

        // A null result counts as failure in the same way as false.
        if (result != null && result) {
            // The affected set is copied into a list for the event, together with the positions
            // and the label that named the savepoint.
            DeleteNotesAction evt = new DeleteNotesAction(deletedEntries, selectedPositions, new ArrayList<Album>(affectedAlbums), this.label);
            EventBus.getDefault().post(evt);
        } else {
            Snackbar.make(fragment.getView(), "Delete failed!", Snackbar.LENGTH_LONG).show();
        }
    }
}
