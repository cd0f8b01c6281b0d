/*
 * Loads the tag list on a background thread, along with how many of the fragment's selected notes
 * carry each tag, then posts a RegionList with the tags. The progress indicator shows before the
 * load and hides after it.
 */
package com.solrivio.geoworld.fragments;

import android.os.AsyncTask;

import com.solrivio.geoworld.actions.RegionList;
import com.solrivio.geoworld.model.Tag;
import com.solrivio.geoworld.util.GeoLog;

import org.greenrobot.greendao.DaoException;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

class LoadNoteTagsTask extends AsyncTask<Void, Void, List<Tag>> {
    final NoteTagsFragment fragment;

    LoadNoteTagsTask(NoteTagsFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        fragment.setProgressVisible(true);
    }

    @Override
    protected List<Tag> doInBackground(Void... params) {
        List<Tag> tags = null;
        try {
            tags = fragment.queryTags();
            // The counts are written to fragment.tagNoteCounts from the worker thread, before
            // onPostExecute posts the list. A DaoException from either query is logged, and tags
            // is posted as it stands: null if queryTags failed.
            fragment.tagNoteCounts = fragment.countTagsForNotes(fragment.noteIds);
        } catch (DaoException ex) {
            GeoLog.error(NoteTagsFragment.TAG_NAME, "Failed to load note tag list", ex);
        }
        return tags;
    }

    @Override
    protected void onPostExecute(final List<Tag> tags) {
        notifyTagsLoaded(tags);
    }

    protected void notifyTagsLoaded(List<Tag> tagList) {
        fragment.setProgressVisible(false);
        EventBus.getDefault().post(new RegionList(tagList, true));
    }
}
