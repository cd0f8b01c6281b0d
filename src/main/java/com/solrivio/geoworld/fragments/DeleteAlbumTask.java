/*
 * Archives a single album in the background and announces it as deleted. The fragment shows
 * loading while doInBackground sets the archived flag and a fresh update time and persists them; a
 * DaoException produces false. On success a one-element DeleteAlbumsAction is posted on the
 * EventBus, otherwise a Snackbar reports the failure.
 */
package com.solrivio.geoworld.fragments;

import android.os.AsyncTask;
import android.support.design.widget.Snackbar;

import com.solrivio.geoworld.actions.DeleteAlbumsAction;
import com.solrivio.geoworld.model.Album;
import com.solrivio.geoworld.util.GeoLog;

import org.greenrobot.greendao.DaoException;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.joda.time.DateTime;

class DeleteAlbumTask extends AsyncTask<Void, Void, Boolean> {
    final AlbumEntriesFragment fragment;
    private final Album album;

    DeleteAlbumTask(AlbumEntriesFragment fragment, Album album) {
        this.fragment = fragment;
        this.album = album;
    }

    @Override
    protected void onPreExecute() {
        fragment.setLoading(true);
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        try {
            // The album row is kept and only marked archived, so this is a soft delete.
            album.setArchived(true);
            album.setUpdatedAt(DateTime.now());
            album.update();
        } catch (DaoException ex) {
            GeoLog.error(AlbumEntriesFragment.simpleName, "Failed to delete album!", ex);
            return false;
        }

        return true;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        fragment.setLoading(false);

        // A null result is treated as failure, like false.
        if (result != null && result) {
            List<Album> toDelete = new ArrayList<>(1);
            toDelete.add(album);
            DeleteAlbumsAction evt = new DeleteAlbumsAction(toDelete);
            EventBus.getDefault().post(evt);
        } else {
            Snackbar.make(fragment.getView(), "Failed to delete album!", Snackbar.LENGTH_LONG).show();
        }
    }
}
