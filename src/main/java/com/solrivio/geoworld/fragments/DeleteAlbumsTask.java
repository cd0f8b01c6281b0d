/*
 * Soft-deletes a set of albums off the UI thread. The constructor rejects an empty position list,
 * and onPreExecute resolves the data positions to Album objects on the UI thread. doInBackground
 * marks each album's row deleted with a fresh update time inside a savepoint, and sets the
 * matching flags on the in-memory albums. Back on the UI thread, the task hides the loading
 * indicator and then either posts a DeleteAlbumsAction carrying the albums and the savepoint
 * label, or shows a failure snackbar.
 */
package com.solrivio.geoworld.fragments;

import android.content.ContentValues;
import android.database.SQLException;
import android.support.design.widget.Snackbar;

import com.solrivio.geoworld.GeoWorldApp;
import com.solrivio.geoworld.dao.AlbumDao;
import com.solrivio.geoworld.actions.DeleteAlbumsAction;
import com.solrivio.geoworld.model.Album;
import com.solrivio.geoworld.ui.LabeledAsyncTask;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.spatialite.database.SQLiteDatabase;

class DeleteAlbumsTask extends LabeledAsyncTask<Void, Void, Boolean> {
    private List<Integer> positions;
    private List<Album> albums = new ArrayList<>();

    final AlbumsFragment fragment;

    @Override
    protected Boolean doInBackground(Void... voids) {
        if(this.positions.isEmpty())
            return true;

        try {
            // Pauses half a second first; an interrupt only ends the pause early.
            Thread.sleep(500);
        } catch (InterruptedException err) {}

        SQLiteDatabase db = GeoWorldApp.getWritableDb();
        label = "DeleteAlbums";
        // On success the savepoint is left open, and its label goes out with the posted action.
        db.execSQL("SAVEPOINT " + label);
        try {
            ContentValues values = new ContentValues();
            values.put(AlbumDao.Properties.IS_DELETED.columnName, true);
            org.joda.time.DateTime now = org.joda.time.DateTime.now();
            // withZone keeps the same instant, so the stored value is the current epoch
            // milliseconds.
            long utzOffset = now.withZone(org.joda.time.DateTimeZone.getDefault()).getMillis();
            values.put(AlbumDao.Properties.UPDATED_AT.columnName, utzOffset);

            for(Album a : albums) {
                db.update("albums", values,
                        AlbumDao.Properties.ID.columnName + "=?",
                        new String[] { String.valueOf(a.getId()) });
                a.setArchived(true);
                a.setUpdatedAt(now);
            }
            return true;
        } catch (SQLException err) {
            db.execSQL("ROLLBACK TO " + label);
            db.execSQL("RELEASE " + label);
            for(Album a: albums)
                a.refresh();
            return false;
        }
    }

    @Override
    protected void onPostExecute(Boolean deleteResult) {
        handleDeleteResult(deleteResult);
    }

    public DeleteAlbumsTask(AlbumsFragment fragment, List<Integer> selectedPositions) {
        super("DeleteAlbums");
        this.fragment = fragment;
        if(selectedPositions.isEmpty())
            throw new IllegalArgumentException("Empty selectedPosition argument");
        this.positions = selectedPositions;
    }

    @Override
    protected void onPreExecute() {
        fragment.setLoadingVisible(true);

        // Positions are resolved against the fragment's current list on the UI thread, before the
        // background work starts.
        for(int p : positions) {
            Album a = fragment.albums.get(p);
            albums.add(a);
        }
    }

    protected void handleDeleteResult(Boolean success) {
        fragment.setLoadingVisible(false);
        if(success) {
            EventBus.getDefault().post(new DeleteAlbumsAction(albums, label));
        } else {
            String message = "Delete failed!";
            Snackbar.make(fragment.mCoordinatorLayout, message, Snackbar.LENGTH_LONG).show();
        }
    }
}
