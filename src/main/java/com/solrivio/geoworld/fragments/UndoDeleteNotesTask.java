/*
 * Undoes a note deletion in the background by rolling the database back to a named savepoint,
 * reloading the affected notes, album entries and albums, and then releasing the savepoint. On the
 * UI thread, onPreExecute turns loading on. onPostExecute turns it off, re-enables the floating
 * button, re-inserts the notes into the adapter and shows a snackbar. The constructor checks only
 * the note and position lists; entries and albums are accepted as given, empty or not.
 */
package com.solrivio.geoworld.fragments;

import android.database.SQLException;
import android.os.AsyncTask;
import android.support.design.widget.Snackbar;

import com.solrivio.geoworld.GeoWorldApp;
import com.solrivio.geoworld.model.Album;
import com.solrivio.geoworld.model.AlbumEntry;
import com.solrivio.geoworld.model.Note;
import com.solrivio.geoworld.util.GeoLog;

import java.util.List;

/**
 * Reverts a DeleteNotesTask by rolling back to its savepoint, then puts the notes back at their
 * old positions.
 */
class UndoDeleteNotesTask extends AsyncTask<Void, Void, Boolean> {
    final NotesFragment fragment;
    public final List<Note> notes;
    /**
     * Album entries and albums touched by the deletion are only refreshed after the rollback and
     * are never shown in the list, so they may be empty.
     */
    private final List<AlbumEntry> entries;
    private final List<Album> albums;
    public final List<Integer> positions;
    public final String savepointName;

    public UndoDeleteNotesTask(NotesFragment fragment, List<Note> notes, List<AlbumEntry> entries,
                           List<Album> albums, List<Integer> positions, String savepointName) {
        this.fragment = fragment;
        this.notes = notes;
        this.entries = entries;
        this.albums = albums;
        this.positions = positions;
        // Notes and positions pair one to one, so their sizes must match. The size check runs
        // first; once sizes are equal, the two empty checks pass or fail together.
        if (this.positions.size() != notes.size()) {
            throw new IllegalArgumentException("notePositions and notesDeleted do not have an equal size");
        }
        if (notes.isEmpty()) {
            throw new IllegalArgumentException("Empty notes list");
        }
        if (this.positions.isEmpty()) {
            throw new IllegalArgumentException("Empty note positions");
        }
        this.savepointName = savepointName;
    }

    /**
     * Runs on the UI thread before {@link #doInBackground}.
     *
     * @see #onPostExecute
     * @see #doInBackground
     */
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        fragment.setLoading(true);
    }

    /**
     * Override this method to perform a computation on a background thread. The
     * specified parameters are the parameters passed to {@link #execute}
     * by the caller of this task.
     * <p>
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
        // The session's own database is used so that the rollback runs on the connection that
        // holds the savepoint.
        org.greenrobot.greendao.database.Database db = GeoWorldApp.getDaoSession().getDatabase();
        try {
            // savepointName must be the label of a DeleteNotesTask whose savepoint is still open.
            db.execSQL("ROLLBACK TO " + savepointName);
            for (AlbumEntry entry : entries) {
                entry.refresh();
            }
            for (Note note : notes) {
                // Each note is reloaded through the NoteDao and then has resetAttachments called,
                // so both the fields and the attachment relation are rebuilt after the rollback.
                GeoWorldApp.getDaoSession().getNoteDao().refresh(note);
                note.resetAttachments();
            }
            for (Album album : albums) {
                // Albums are refreshed the same way, with resetCategories called after the row
                // values are reloaded.
                album.refresh();
                album.resetCategories();
            }
        } catch (SQLException e) {
            // A failed rollback is sent as a silent report as well as logged, and returning false
            // makes onPostExecute show the failure snackbar.
            GeoWorldApp.getInstance().sendSilentReport(e, null);
            GeoLog.error(NotesFragment.TAG, "Failed to rollback", e);
            return false;
        } finally {
            // Runs even after a failure, so the savepoint is always released once the task has
            // run.
            db.execSQL("RELEASE " + savepointName);
        }
        return true;
    }

    /**
     * <p>Runs on the UI thread after {@link #doInBackground}. The
     * specified result is the value returned by {@link #doInBackground}.</p>
     * <p>
     * <p>This method won't be invoked if the task was cancelled.</p>
     *
     * @param result The result of the operation computed by {@link #doInBackground}.
     * @see #onPreExecute
     * @see #doInBackground
     * @see #onCancelled(Object)
     */
    @Override
    protected void onPostExecute(Boolean result) {
        // Loading is turned off and the floating button re-enabled on success and failure alike,
        // before the result is checked.
        fragment.setLoading(false);
        fragment.mFabButton.setEnabled(true);
        if (result != null && result) {
            // notes.get(i) is restored at positions.get(i), so both lists must keep the same
            // order.
            fragment.mAdapter.insertItems(notes, positions);
            String msg;
            // One note gives "Note 'X' undeleted successfully"; three give "3 note(s) undeleted
            // successfully".
            if (notes.size() == 1) {
                msg = "Note '" + notes.get(0).getTitle() + "' undeleted successfully";
            } else {
                msg = notes.size() + " note(s) undeleted successfully";
            }
            // The snackbar attaches to the fragment's root view, so the fragment must still have a
            // view when the task finishes.
            Snackbar.make(fragment.getView(), msg, Snackbar.LENGTH_SHORT).show();

        } else {
            Snackbar.make(fragment.getView(), "Undo failed!", Snackbar.LENGTH_LONG).show();
        }
    }
}
