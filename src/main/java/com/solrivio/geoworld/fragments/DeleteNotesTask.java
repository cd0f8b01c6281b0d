package com.solrivio.geoworld.fragments;

import android.content.ContentValues;
import android.database.SQLException;
import android.support.design.widget.Snackbar;

import com.solrivio.geoworld.GeoWorldApp;
import com.solrivio.geoworld.dao.AlbumDao;
import com.solrivio.geoworld.dao.AlbumEntryDao;
import com.solrivio.geoworld.dao.NoteDao;
import com.solrivio.geoworld.data.converter.TimestampConverter;
import com.solrivio.geoworld.actions.DeleteNotesAction;
import com.solrivio.geoworld.actions.LocationsWithNotesAction;
import com.solrivio.geoworld.model.Album;
import com.solrivio.geoworld.model.AlbumEntry;
import com.solrivio.geoworld.model.Note;
import com.solrivio.geoworld.ui.LabeledAsyncTask;
import com.solrivio.geoworld.util.GeoLog;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.spatialite.database.SQLiteDatabase;

/**
 * Marks the selected notes and their album entries deleted and bumps the albums' updated time. The
 * label is used as the savepoint name and is passed on in both actions for undo.
 */
class DeleteNotesTask extends LabeledAsyncTask<Void, Void, Boolean> {
    final NotesFragment fragment;
    private final List<Integer> selectedPositions;
    private List<Note> notes = new ArrayList<>();
    private LinkedHashMap<Long, AlbumEntry> entries;
    private LinkedHashMap<Long, Album> albums;

    public DeleteNotesTask(NotesFragment fragment, List<Integer> selectedPositions) {
        super("DeleteNotes");
        this.fragment = fragment;
        // An empty selection is rejected, so the guard in doInBackground skips work only if the
        // list is emptied later.
        if (selectedPositions.isEmpty()) {
            throw new IllegalArgumentException("Empty selectedPositions argument");
        }
        this.selectedPositions = selectedPositions;
    }

    /**
     * Runs on the UI thread before {@link #doInBackground}.
     *
     * @see #onPostExecute
     * @see #doInBackground
     */
    @Override
    protected void onPreExecute() {
        fragment.setLoading(true);
        // Collect the notes with their album entries and albums
        for (int pos : selectedPositions) {
            Note note = fragment.mNotes.get(pos);
            notes.add(note);
        }
        // Keyed by entry id, so an entry reached through two selected notes is written once.
        // LinkedHashMap keeps first-seen order for the actions built later.
        entries = new LinkedHashMap<>(notes.size());
        for (Note note : notes) {
            for (AlbumEntry entry : note.getAttachments()) {
                entries.put(entry.getId(), entry);
            }
        }
        albums = new LinkedHashMap<>();
        for (AlbumEntry entry : entries.values()) {
            Album album = entry.getAlbum();
            albums.put(entry.getId(), album);
        }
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
        if (!selectedPositions.isEmpty()) {
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                // Silently ignore
            }
            org.joda.time.DateTime now = org.joda.time.DateTime.now();
            // One converted timestamp is reused, so every row changed in one run gets the same
            // updatedAt value.
            long nowTs = new TimestampConverter().toDatabaseValue(now);
            SQLiteDatabase db = GeoWorldApp.getWritableDb();
            // The savepoint stays open on success so the deletion can be undone
            db.execSQL("SAVEPOINT " + label);
            try {
                ContentValues cv = new ContentValues();

                // cv is shared. The entry loop overwrites the same two keys each time, and
                // cv.clear() before the note and album updates drops keys that belong to another
                // table.
                for (AlbumEntry entry : entries.values()) {
                    entry.setDeleted(true);
                    entry.setUpdatedAt(now);
                    cv.put(AlbumEntryDao.Properties.isDeleted.columnName, true);
                    cv.put(AlbumEntryDao.Properties.updatedAt.columnName, nowTs);
                    db.update("album_entries", cv, AlbumEntryDao.Properties.id.columnName + "=?",
                            new String[]{String.valueOf(entry.getId())});
                }
                for (Note note : notes) {
                    note.setArchived(true);
                    note.setUpdatedAt(now);
                    note.resetAttachments();
                    cv.clear();
                    cv.put(NoteDao.Properties.isDeleted.columnName, true);
                    cv.put(NoteDao.Properties.updatedAt.columnName, nowTs);
                    db.update("notes", cv, NoteDao.Properties.id.columnName + "=?",
                            new String[]{String.valueOf(note.getId())});
                }

                for (Album album : albums.values()) {
                    album.setUpdatedAt(now);
                    album.resetCategories();
                    cv.clear();
                    cv.put(AlbumDao.Properties.UPDATED_AT.columnName, nowTs);
                    db.update("albums", cv, AlbumDao.Properties.ID.columnName + "=?",
                            new String[]{String.valueOf(album.getId())});
                }
            } catch (SQLException e) {
                db.execSQL("ROLLBACK TO " + label);
                db.execSQL("RELEASE " + label);
                for (AlbumEntry entry : entries.values()) {
                    entry.refresh();
                }
                for (Note note : notes) {
                    GeoWorldApp.getDaoSession().getNoteDao().refresh(note);
                    note.resetAttachments();
                }
                for (Album album : albums.values()) {
                    album.refresh();
                    album.resetCategories();
                }
                GeoWorldApp.getInstance().sendSilentReport(e, null);
                GeoLog.error(NotesFragment.TAG, "Failed to safe-delete notes", e);
                return false;
            }
        }
        // Also true when the selection is empty and nothing was written.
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
        fragment.setLoading(false);
        // Both actions carry label, the savepoint name, so undo can roll back to it.
        // deleteNotesAction is posted first, then the list action that also wraps it.
        if (result != null && result) {
            DeleteNotesAction deleteNotesAction = new DeleteNotesAction(new ArrayList<AlbumEntry>(entries.values()),
                    null, new ArrayList<Album>(albums.values()), label);
            LocationsWithNotesAction notesList = new LocationsWithNotesAction(notes,
                    selectedPositions, label, deleteNotesAction);
            org.greenrobot.eventbus.EventBus.getDefault().post(deleteNotesAction);
            org.greenrobot.eventbus.EventBus.getDefault().post(notesList);
        } else {
            Snackbar.make(fragment.getView(), "Delete failed!", Snackbar.LENGTH_LONG).show();
        }
    }
}
