/*
 * Loads the fragment's attachments on a background thread, using its current note id, sort order,
 * matching sorter and query text. The result is handed to subscribers by posting an ItemList
 * event. The fragment is marked loading before the query and unmarked when the result arrives. A
 * DaoException is reported silently and logged, and the resulting null list shows a failure
 * snackbar instead of posting.
 */
package com.solrivio.geoworld.fragments;

import android.os.AsyncTask;
import android.support.design.widget.Snackbar;

import com.solrivio.geoworld.GeoWorldApp;
import com.solrivio.geoworld.actions.ItemList;
import com.solrivio.geoworld.model.Attachment;
import com.solrivio.geoworld.util.GeoLog;

import org.greenrobot.greendao.DaoException;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

class AttachmentsLoadTask extends AsyncTask<Void, Void, List<Attachment>> {

    final AttachmentsFragment owner;

    /**
     * Both flags pass unchanged into the posted ItemList, and showPlaceholder also gates the
     * loading placeholder in onPreExecute.
     */
    private final boolean showPlaceholder, forceRefresh;


    public AttachmentsLoadTask(AttachmentsFragment owner, boolean showPlaceholder, boolean forceRefresh) {
        this.owner=owner;
        this.showPlaceholder = showPlaceholder;
        this.forceRefresh = forceRefresh;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        owner.setLoading(true);
        // Placeholder state 1 is set only when the placeholder is requested and the list adapter's
        // getItemCount() is zero.
        if (owner.mPlaceholderSwitcher != null && showPlaceholder && owner.listAdapter.getItemCount() == 0) {
            owner.mPlaceholderSwitcher.setState(1);
        }
    }

    @Override
    protected List<Attachment> doInBackground(Void... params) {
        List<Attachment> attachments = null;
        try {
            // Reads fragment fields from the background thread. The sorter is looked up with the
            // same sortOrder that is passed alongside it.
            attachments = owner.queryAttachments(owner.noteId, owner.sortOrder, owner.sorters.get(owner.sortOrder), owner.queryText);
        } catch (DaoException e) {
            // The exception is not rethrown, so attachments stays null and showResult shows the
            // snackbar.
            GeoWorldApp.getInstance().sendSilentReport(e,null);
            GeoLog.error(AttachmentsFragment.LOG_TAG, "Failed to load note list", e);
        }
        return attachments;
    }

    @Override
    protected void onPostExecute(List<Attachment> attachments) {
        showResult(attachments);
    }

    /**
     * Runs on the main thread through onPostExecute. Only null counts as failure; an empty list is
     * still posted.
     */
    protected void showResult(List<Attachment> attachments) {
        owner.setLoading(false);
        if (attachments != null) {
            EventBus.getDefault().post(new ItemList(attachments, showPlaceholder, forceRefresh));
        } else {
            Snackbar.make(owner.getView(), "Failed to load attachments", Snackbar.LENGTH_LONG).show();
        }
    }
}
