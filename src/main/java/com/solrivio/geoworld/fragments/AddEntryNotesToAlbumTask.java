/*
 * Runs as an AsyncTask that copies selected album entries' notes into another album. onPreExecute
 * disables the fragment's content controller and shows loading. doInBackground calls
 * addNotesToAlbum, which in one database transaction loads the target album, builds a new
 * AlbumEntry for the note behind each selected adapter position, inserts them together and stamps
 * the album's update time. onPostExecute passes the Boolean result to onNotesAdded, which restores
 * the UI and then either posts an EventBus event or shows a Snackbar. The album and addedNotes
 * fields are filled on the background thread and read afterwards on the UI thread.
 */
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
 * Adds the notes behind the selected entries to the album with albumId off the UI thread, then
 * posts LocationsWithAlbumAction on success.
 */
class AddEntryNotesToAlbumTask  extends AsyncTask {
    /**
     * Supplies the DAOs, adapter, content controller and view that every stage of the task uses.
     */
    final AlbumEntriesFragment fragment;
    private final List<Integer> selectedPositions;
    private final long albumId;
    /**
     * Set in addNotesToAlbum and read in onNotesAdded, which reads them only on success, so a
     * partly filled state after a failure is never used.
     */
    private Album album;
    private List<Note> addedNotes;

    @Override
    protected Object doInBackground(Object[] paramArrayOfParams) {
        // The params array is passed along, but addNotesToAlbum never reads it.
        return addNotesToAlbum(paramArrayOfParams);
    }

    @Override
    protected void onPostExecute(Object paramObject) {
        // The cast holds because addNotesToAlbum assigns success on both paths and so always
        // returns a Boolean.
        onNotesAdded((Boolean) paramObject);
    }

    public AddEntryNotesToAlbumTask(AlbumEntriesFragment fragment, List<Integer> selectedPositions, long albumId) {
        this.fragment = fragment;
        // Rejects an empty selection and albumId -1 before any work; the positions list is kept as
        // given, not copied.
        if (selectedPositions.isEmpty())
            throw new IllegalArgumentException("Empty selectedPositions");
        if (albumId == -1L)
            throw new IllegalArgumentException("Invalid albumId");
        this.selectedPositions = selectedPositions;
        this.albumId = albumId;
    }

    @Override
    protected void onPreExecute() {
        // Blocks further interaction while the background insert runs; onNotesAdded re-enables it.
        this.fragment.contentController.setActive(false);
        this.fragment.setLoading(true);
    }

    protected Boolean addNotesToAlbum(Object[] paramArrayOfVoid) {
        Boolean success;
        // endTransaction sits in finally, so it runs after success and after any exception; setTransactionSuccessful is reached
        // only when every step before it succeeded.
        org.greenrobot.greendao.database.Database session = GeoWorldApp.getDaoSession().getDatabase();
        try {
            session.beginTransaction();
            // greenDAO's load returns null for an id with no row, and the later setUpdatedAt call
            // would then throw, which lands in the catch branch and reports failure.
            this.album = this.fragment.albumDao.load(Long.valueOf(this.albumId));
            this.addedNotes = new ArrayList<Note>(this.selectedPositions.size());
            List<AlbumEntry> newEntries = new ArrayList<AlbumEntry>(this.selectedPositions.size());
            // One timestamp is shared by every new entry and by the album's update time.
            org.joda.time.DateTime now = org.joda.time.DateTime.now();
            for (Integer selectedPos : this.selectedPositions) {
                // Positions index the adapter's current items, so the adapter must not change
                // between selection and this loop.
                AlbumEntry entry = this.fragment.adapter.getItems().get(selectedPos);
                Note selectedNote = entry.getNote();
                // addedNotes keeps the selection order and is read in onNotesAdded for the posted
                // action.
                this.addedNotes.add(selectedNote);

                // The entry links albumId to the selected note's id and takes now for both
                // DateTime arguments; the null id leaves the key to the insert.
                AlbumEntry newEntry = new AlbumEntry(null, albumId, selectedNote.getId().longValue(), null, now, now, false);
                newEntries.add(newEntry);
            }
            // Inserts all new entries in one batch; the false argument tells greenDAO not to write
            // generated keys back, so the objects in newEntries keep null ids.
            this.fragment.albumEntryDao.insertInTx(newEntries, false);
            this.album.setUpdatedAt(now);
            // The album write happens inside the same transaction, so it is undone together with
            // the inserts if a later step fails.
            this.album.update();
            session.setTransactionSuccessful();
            success = true;
        } catch (Exception e) {
            // Failures are reported silently and logged, and the method returns false instead of
            // rethrowing.
            GeoWorldApp.getInstance().sendSilentReport(e, null);
            GeoLog.error(AlbumEntriesFragment.simpleName, "Failed to add notes to album", e);
            success = false;
        } finally {
            session.endTransaction();
        }
        return success;
    }

    protected void onNotesAdded(Boolean paramBoolean) {
        // Re-enabled and loading cleared on both outcomes, undoing onPreExecute.
        this.fragment.contentController.setActive(true);
        this.fragment.setLoading(false);
        // A null result counts as failure.
        if ((paramBoolean != null) && (paramBoolean)) {
            // The event carries the notes in selection order and the album as it was loaded and
            // updated in the transaction.
            LocationsWithAlbumAction localLocationsWithAlbumAction = new LocationsWithAlbumAction(this.addedNotes, this.album);
            org.greenrobot.eventbus.EventBus.getDefault().post(localLocationsWithAlbumAction);
            return;
        }
        // Because the transaction was rolled back, neither the album nor its entries changed; this
        // message is the only sign of the failure.
        Snackbar.make(fragment.getView(), "Failed to add notes to album", Snackbar.LENGTH_LONG).show();
    }
}
