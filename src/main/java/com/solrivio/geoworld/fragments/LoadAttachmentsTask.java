/*
 * Loads a note's attachments off the UI thread and hands them to the rest of the app through the
 * default EventBus. The fragment's noteId, sortOrder and queryText are read in the background, and
 * the fragment's loading state is switched on before the query and off after it on the UI thread.
 * Results are posted as an ItemList carrying the header and footer flags given at construction; a
 * failed query shows a Snackbar instead.
 */
package com.solrivio.geoworld.fragments;

import android.os.AsyncTask;
import android.support.design.widget.Snackbar;

import com.solrivio.geoworld.GeoWorldApp;
import com.solrivio.geoworld.actions.ItemList;
import com.solrivio.geoworld.model.Attachment;
import com.solrivio.geoworld.util.GeoLog;

import org.greenrobot.greendao.DaoException;

import java.util.List;

class LoadAttachmentsTask
        extends AsyncTask<Void, Void, List<Attachment>> {

    final NestedAttachmentsFragment fragment;
    /**
     * keepHeader and keepFooter are only passed through into the posted ItemList.
     */
    private final boolean keepHeader;
    private final boolean keepFooter;

    public LoadAttachmentsTask(
            NestedAttachmentsFragment fragment, boolean keepHeader, boolean keepFooter) {
        this.fragment = fragment;
        this.keepHeader = keepHeader;
        this.keepFooter = keepFooter;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        fragment.setLoading(true);
    }

    protected List<Attachment> loadAttachments(Void... params) {

        List<Attachment> lst = null;
        try {
            lst =  fragment.queryAttachments(fragment.noteId, fragment.sortOrder, fragment.queryText);
        } catch (DaoException ex) {
            GeoWorldApp.getInstance().sendSilentReport(ex, null);
            GeoLog.error(fragment.CLASS_NAME, "Failed to load note list", ex);
        }
        return lst;
    }

    protected void publishAttachments(List<Attachment> lst) {
        fragment.setLoading(false);

        // A null list means the query failed; an empty list is still posted as a normal result.
        if (lst != null) {
            // send to event bus
            org.greenrobot.eventbus.EventBus.getDefault().post(new ItemList(lst, keepHeader, keepFooter));
        } else {
            Snackbar.make(fragment.getView(), "Failed to load attachments", Snackbar.LENGTH_LONG).show();

        }

    }

    @Override
    protected List<Attachment> doInBackground(Void... params) {
        return loadAttachments(params);
    }

    @Override
    protected void onPostExecute(List<Attachment> attachments) {
        publishAttachments(attachments);
    }
}
