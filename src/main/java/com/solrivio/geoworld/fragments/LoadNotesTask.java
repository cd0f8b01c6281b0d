package com.solrivio.geoworld.fragments;

import android.os.AsyncTask;
import android.support.design.widget.Snackbar;

import com.solrivio.geoworld.GeoWorldApp;
import com.solrivio.geoworld.actions.LocationList;
import com.solrivio.geoworld.model.Note;
import com.solrivio.geoworld.util.GeoLog;

import org.greenrobot.greendao.DaoException;

import java.util.List;

/**
 * Queries notes with the fragment's current sort order, its section provider and direction, then
 * posts them as a LocationList.
 */
class LoadNotesTask extends AsyncTask<Void, Integer, List<Note>> {
    final NotesFragment fragment;
    private final boolean showPlaceholder;
    private final boolean showHeader;

    public LoadNotesTask(NotesFragment fragment, boolean showPlaceholder, boolean showHeader) {
        this.fragment = fragment;
        this.showPlaceholder = showPlaceholder;
        this.showHeader = showHeader;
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
        // The switcher moves to state 1 only when a placeholder was requested and the list is
        // empty, so a reload does not replace items already shown.
        if (showPlaceholder && fragment.mItemsAdapter.getItemCount() == 0) {
            fragment.mPlaceholderSwitcher.setState(1);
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
    protected List<Note> doInBackground(Void... voids) {
        // Stays null when the query throws DaoException. onPostExecute treats null as failure and
        // shows a snackbar. Other exceptions are not caught here.
        List<Note> notes = null;
        try {
            // The sort settings are read from fragment fields on the background thread.
            notes = fragment.queryNotes(fragment.mSortOrder, fragment.mSortStrategies.get(fragment.mSortOrder),
                    fragment.mQueryText);
        } catch (DaoException e) {
            GeoWorldApp.getInstance().sendSilentReport(e, null);
            GeoLog.error(NotesFragment.TAG, "Failed to load note list", e);
        }
        return notes;
    }

    /**
     * <p>Runs on the UI thread after {@link #doInBackground}. The
     * specified result is the value returned by {@link #doInBackground}.</p>
     * <p>
     * <p>This method won't be invoked if the task was cancelled.</p>
     *
     * @param notes The result of the operation computed by {@link #doInBackground}.
     * @see #onPreExecute
     * @see #doInBackground
     * @see #onCancelled(Object)
     */
    @Override
    protected void onPostExecute(List<Note> notes) {
        fragment.setLoading(false);
        if (notes != null) {
            org.greenrobot.eventbus.EventBus.getDefault().post(new LocationList(notes, showPlaceholder, showHeader));
        } else {
            Snackbar.make(fragment.getView(), "Failed to load all notes", Snackbar.LENGTH_LONG).show();
        }
    }
}
