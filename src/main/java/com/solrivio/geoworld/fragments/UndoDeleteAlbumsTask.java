/*
 * Restores deleted albums in the background by rolling the database back to a named savepoint,
 * then puts them back into the list on the UI thread. onPreExecute shows the loading indicator.
 * doInBackground performs the rollback, reloads each album and releases the savepoint.
 * onPostExecute passes the result to onUndoResult, which hides the indicator, re-inserts the
 * albums and reports the outcome. The albums, positions and savepoint name are fixed at
 * construction and are never changed by the task.
 */
package com.solrivio.geoworld.fragments;

import android.database.SQLException;
import android.os.AsyncTask;
import android.support.design.widget.Snackbar;

import com.solrivio.geoworld.GeoWorldApp;
import com.solrivio.geoworld.model.Album;
import com.solrivio.geoworld.util.GeoLog;

import java.util.List;

/**
 * Undoes a delete by rolling back to the savepoint named undoTag, then reinserts the albums at
 * their former positions.
 */
class UndoDeleteAlbumsTask extends AsyncTask<Void, Void, Boolean> {
    public final List<Album> albums;
    public final List<Integer> positions;
    public final String undoTag;
    final AlbumsFragment fragment;

    public UndoDeleteAlbumsTask(AlbumsFragment fragment, List<Album> albums, List<Integer> positions, String undoTag) {
        this.fragment = fragment;
        this.albums = albums;
        this.positions = positions;
        // albums and positions pair up by index, so both lists must have the same size, and that
        // size must not be zero.
        if(this.positions.size() != this.albums.size())
            throw new IllegalArgumentException("albumPositions and albumsDeleted not have an equal size");

        if(this.albums.size() == 0)
            throw new IllegalArgumentException("Empty albums list");
        this.undoTag = undoTag;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        fragment.setLoadingVisible(true);
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        // The variable named callback is the greenDAO database that the session uses, so the
        // rollback affects the same connection on which the savepoint was opened.
        org.greenrobot.greendao.database.Database callback = GeoWorldApp.getDaoSession().getDatabase();
        try {
            // The savepoint name is concatenated straight into the SQL, so it must be exactly the
            // name of a savepoint that is still open on this connection.
            callback.execSQL("ROLLBACK TO " + undoTag);
            // Each album is refreshed after the rollback so its fields hold the restored row
            // values rather than the state from the moment of deletion.
            for(Album a : albums) {
                a.refresh();
            }
        } catch (SQLException err) {
            GeoLog.error(AlbumsFragment.TAG_SIMPLE_NAME, "Failed to rollback", err);
            // Returning false makes onUndoResult show "Undo failed!" instead of re-inserting the
            // albums.
            return false;
        } finally {
            // RELEASE is in finally, so it runs even after a failed rollback and the savepoint
            // ends either way.
            callback.execSQL("RELEASE " + undoTag);
        }
        return true;
    }

    /**
     * Called on the UI thread with the background result, and a null result is treated as a
     * failure.
     */
    protected void onUndoResult(Boolean success) {
        fragment.setLoadingVisible(false);
        // Actions are re-enabled whatever the outcome.
        fragment.viewCallbacks.setActive(true);
        if(success != null && success) {
            // albums.get(i) is inserted at positions.get(i), so both lists must keep the same
            // order.
            fragment.sectionAdapter.insertItems(albums, positions);
            // One album is named in the message; more are counted, for example "3 album(s)
            // undeleted successfully".
            String successMessage = albums.size() == 1
                    ? "Album '" + albums.get(0).getName() + "' undeleted successfully"
                    : albums.size() + " album(s) undeleted successfully";
            Snackbar.make(fragment.mCoordinatorLayout, successMessage, Snackbar.LENGTH_SHORT).show();
        } else {
            Snackbar.make(fragment.mCoordinatorLayout, "Undo failed!", Snackbar.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onPostExecute(Boolean result) {
        onUndoResult(result);
    }
}
