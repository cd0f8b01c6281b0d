/*
 * Creates a new tag and links it to the given notes in one transaction on a background thread,
 * then posts a MapItemsAction with the tag and its links. The constructor rejects bad names up
 * front. The background step checks again for a non-deleted tag with that name and, if one exists,
 * returns null without inserting anything.
 */
package com.solrivio.geoworld.fragments;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.solrivio.geoworld.GeoWorldApp;
import com.solrivio.geoworld.dao.TagDao;
import com.solrivio.geoworld.actions.MapItemsAction;
import com.solrivio.geoworld.model.NoteTag;
import com.solrivio.geoworld.model.Tag;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.spatialite.DatabaseUtils;

class CreateTagTask extends AsyncTask<Void, Void, List<NoteTag>> {
    final NoteTagsFragment fragment;
    private final String tagName;
    private Tag createdTag;
    private final List<Long> noteIds;

    /**
     * A null or empty name, or any name over 30 characters, throws IllegalArgumentException here,
     * so a 31-character name never reaches the database.
     */
    public CreateTagTask(NoteTagsFragment fragment, String tagName, List noteIds) {
        super();
        this.fragment = fragment;
        if (TextUtils.isEmpty(tagName)) {
            throw new IllegalArgumentException("Null or empty tagName");
        }
        if (tagName.length() > 30) {
            throw new IllegalArgumentException("tagName " + tagName + " length exceeds Tag.MAX_LENGTH");
        }
        this.tagName = tagName;
        this.noteIds = noteIds;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (noteIds.size() > 100) {
            fragment.setProgressVisible(true);
        }
    }

    @Override
    protected List<NoteTag> doInBackground(final Void... params) {
        fragment.changed = true;
        // create and insert new tag
        List<NoteTag> stubs = new ArrayList<>();
        org.joda.time.DateTime modifiedAt = org.joda.time.DateTime.now();
        final org.greenrobot.greendao.database.Database db = GeoWorldApp.getDaoSession().getDatabase();
        // The transaction begins before the try block, so the endTransaction in finally always
        // pairs with it.
        db.beginTransaction();

        try {
            // double check if the tag hasn't just been added
            String whereClause = " WHERE " + TagDao.Properties.Name.columnName + "=" + DatabaseUtils.sqlEscapeString(tagName)
                    + " AND " + TagDao.Properties.IsDeleted.columnName + "<>1 COLLATE NOCASE";
            List<Tag> matchingTags = fragment.tagDao.queryRaw(whereClause, new String[0]);
            if (!matchingTags.isEmpty()) {
                // A null result skips the inserts and setTransactionSuccessful. It still reaches notifyTagCreated,
                // with createdTag still null.
                return null;
            }
            // insert tag
            createdTag = new Tag(null, tagName, modifiedAt, modifiedAt, false);
            // greenDAO's insert sets the generated row id on createdTag, and each link below takes
            // that id as its tag id.
            fragment.tagDao.insert(createdTag);

            for (Long noteId : noteIds) {
                NoteTag tagLink = new NoteTag(null, noteId, createdTag.getId(), modifiedAt, modifiedAt, false);
                stubs.add(tagLink);
            }
            // A plain insert is enough here because the tag was just created and cannot have
            // earlier links.
            fragment.noteTagDao.insertInTx(stubs);

            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }

        return stubs;
    }

    @Override
    protected void onPostExecute(final List<NoteTag> stubs) {
        notifyTagCreated(stubs);
    }

    protected void notifyTagCreated(List<NoteTag> stubs) {
        fragment.setProgressVisible(false);
        EventBus.getDefault().post(new MapItemsAction(createdTag, stubs));
    }
}
