package com.solrivio.geoworld.fragments;

import android.database.SQLException;
import android.os.AsyncTask;
import android.support.design.widget.Snackbar;

import com.solrivio.geoworld.GeoWorldApp;
import com.solrivio.geoworld.model.AlbumEntry;
import com.solrivio.geoworld.util.GeoLog;

import java.util.List;

/**
 * A background task that restores deleted notes by rolling the database back
 * to a savepoint.
 */
class DeleteUndoTask extends AsyncTask<Void, Void, Boolean> {
    /**
     * Fragment whose loading state, interaction state and section adapter this task updates.
     */
    final AlbumEntriesFragment owner;

    /** After a successful undelete these notes are added to the UI. */
    public final List<AlbumEntry> entries;

    /** A list of positions of notes in a section in which to add the undeleted entries. */
    public final List<Integer> notePositions;
    public final String undoToken;

    /**
     * Creates the task which undeletes a list of {@link AlbumEntry}s.
     *
     * @param owner
     *            The fragment where the undeleted notes are appended after
     *            undeletion.
     * @param entries
     *            Undeleted entries.
     * @param notePositions
     *            List of positions of deleted notes.
     * @param undoToken
     *            Name of the savepoint to roll back to.
     * @throws IllegalArgumentException
     *             If {@code notePositions.size() != entries.size()} or if
     *             {@code entries} is empty.
     */
    public DeleteUndoTask(AlbumEntriesFragment owner, List<AlbumEntry> entries,
                          List<Integer> notePositions, String undoToken) {
        // Both lists are kept as given. They are read again in showUndoResult, so callers must not
        // change them while the task runs.
        this.owner = owner;
        this.entries = entries;
        this.notePositions = notePositions;

        // The size check runs before the empty check, so mismatched sizes are reported even when
        // entries is empty.
        if (this.notePositions.size() != entries.size())
            throw new IllegalArgumentException("notePositions and albumEntriesDeleted not have an equal size");
        if (entries.size() == 0)
            throw new IllegalArgumentException("Empty notes list");

        this.undoToken = undoToken;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        owner.setLoading(true);
        owner.contentController.setActive(false);
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        org.greenrobot.greendao.database.Database db = GeoWorldApp.getDaoSession().getDatabase();
        try {
            // Per the class doc, this rolls the database back to the savepoint named by undoToken.
            db.execSQL("ROLLBACK TO " + undoToken);
            for (AlbumEntry entry : entries) {
                entry.refresh();
                entry.getAlbum().refresh();
                entry.getAlbum().resetCategories();
            }
        } catch (SQLException ex) {
            GeoWorldApp.getInstance().sendSilentReport(ex, null);
            GeoLog.error(AlbumEntriesFragment.simpleName, "Failed to rollback", ex);
            return false;
        } finally {
            // Runs on success and on failure, so the savepoint is released whichever way the undo
            // ends.
            db.execSQL("RELEASE " + undoToken);
        }
        return true;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        showUndoResult(result);
    }

    /**
     * A null result counts as failure. On success the entries are inserted at notePositions, which
     * is why the constructor requires equal sizes.
     */
    protected void showUndoResult(Boolean result) {
        owner.setLoading(false);
        owner.contentController.setActive(true);
        if (result != null && result) {
            owner.sectionAdapter.insertItems(entries, notePositions);

            String message;
            // A single entry is named by its note title. Two or more are reported only by count.
            if (entries.size() == 1) {
                message = "Note '" + entries.get(0).getNote().getTitle() + "' undeleted successfully";
            } else
                message = entries.size() + " note(s) undeleted successfully";
            Snackbar.make(owner.getView(), message, Snackbar.LENGTH_SHORT).show();
        } else
            Snackbar.make(owner.getView(), "Undo failed!", Snackbar.LENGTH_LONG).show();
    }
}
