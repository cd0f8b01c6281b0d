package com.solrivio.geoworld.fragments;

import android.os.AsyncTask;
import android.support.design.widget.Snackbar;

import com.solrivio.geoworld.GeoWorldApp;
import com.solrivio.geoworld.actions.LocationsWithAlbumAction;
import com.solrivio.geoworld.model.Album;
import com.solrivio.geoworld.model.AlbumEntry;
import com.solrivio.geoworld.model.Note;
import com.solrivio.geoworld.util.GeoLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Adds the notes at the selected list positions to one album on a background thread, then posts
 * the result on the event bus or shows a snackbar.
 */
class AddNotesToAlbumTask extends AsyncTask<Void, Integer, Boolean> {
    final NotesFragment fragment;
    private final List<Integer> selectedPositions;
    private final long albumId;
    private Album album;
    private List<Note> notes;

    public AddNotesToAlbumTask(NotesFragment fragment, List<Integer> selectedPositions, long albumId) {
        this.fragment = fragment;
        // An empty selection or an album id of -1 is rejected here, so the background step always
        // has at least one note and an album id other than -1.
        if (selectedPositions.isEmpty()) {
            throw new IllegalArgumentException("Empty selectedPositions");
        }
        if (albumId == -1L) {
            throw new IllegalArgumentException("Invalid albumId");
        }
        this.selectedPositions = selectedPositions;
        this.albumId = albumId;
    }

    /**
     * Runs on the UI thread before {@link #doInBackground}.
     *
     * @see #onPostExecute
     * @see #doInBackground
     */
    @Override
    protected void onPreExecute() {
        // The FAB stays disabled and loading stays shown until onPostExecute, which undoes both on
        // success and on failure.
        fragment.mFabButton.setEnabled(false);
        fragment.setLoading(true);
    }

    /**
     * Override this method to perform a computation on a background thread. The
     * specified parameters are the parameters passed to {@link #execute}
     * by the caller of this task.
     * <p/>
     * This method can call {@link #publishProgress} to publish updates
     * on the UI thread.
     *
     * @param voids The parameters of the task.
     * @return A result, defined by the subclass of this task.
     * @see #onPreExecute()
     * @see #onPostExecute
     * @see #publishProgress
     */
    @Override
    protected Boolean doInBackground(Void... voids) {
        org.greenrobot.greendao.database.Database db = GeoWorldApp.getDaoSession().getDatabase();
        try {
            db.beginTransaction();
            album = GeoWorldApp.getDaoSession().getAlbumDao().load(albumId);
            // notes and album are read again in onPostExecute; they may be partly filled after a
            // failure, but are used only when the result is true.
            notes = new ArrayList<>(selectedPositions.size());
            List<AlbumEntry> entries = new ArrayList<>(selectedPositions.size());
            org.joda.time.DateTime now = org.joda.time.DateTime.now();
            for (int pos : selectedPositions) {
                Note note = fragment.mItemsAdapter.getItems().get(pos);
                notes.add(note);
                // The same now value is passed twice, so every entry written in one run carries
                // one shared timestamp.
                AlbumEntry entry = new AlbumEntry(null, albumId, note.getId(), null,
                        now, now, false);
                entries.add(entry);

            }
            GeoWorldApp.getDaoSession().getAlbumEntryDao().insertInTx(entries, false);
            album.setUpdatedAt(now);
            album.update();
            db.setTransactionSuccessful();
            return true;
        } catch (Exception e) {
            GeoWorldApp.getInstance().sendSilentReport(e, null);
            GeoLog.error(NotesFragment.TAG, "Failed to add notes to album", e);
            return false;
        } finally {
            db.endTransaction();
        }
    }

    /**
     * <p>Runs on the UI thread after {@link #doInBackground}. The
     * specified result is the value returned by {@link #doInBackground}.</p>
     * <p/>
     * <p>This method won't be invoked if the task was cancelled.</p>
     *
     * @param result The result of the operation computed by {@link #doInBackground}.
     * @see #onPreExecute
     * @see #doInBackground
     * @see #onCancelled(Object)
     */
    @Override
    protected void onPostExecute(Boolean result) {
        fragment.mFabButton.setEnabled(true);
        fragment.setLoading(false);
        // result is a boxed Boolean; the null check keeps unboxing from throwing.
        if (result != null && result) {
            LocationsWithAlbumAction action = new LocationsWithAlbumAction(notes, album);
            org.greenrobot.eventbus.EventBus.getDefault().post(action);
        } else {
            Snackbar.make(fragment.getView(), "Failed to add notes to album", Snackbar.LENGTH_LONG).show();
        }
    }
}
