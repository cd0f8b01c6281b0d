/*
 * Attaches one tag to, or detaches it from, a list of notes inside a single database transaction
 * on a background thread, then posts a MapSelectionAction carrying the affected links. Attaching
 * builds one fresh NoteTag per note id and inserts or replaces them; detaching queries the
 * existing links in chunks and deletes them. Either way, the distinct notes behind those links all
 * get the same updatedAt stamp. Any exception rolls the whole transaction back and yields null, so
 * onPostExecute only hides the progress indicator and posts nothing.
 */
package com.solrivio.geoworld.fragments;

import android.os.AsyncTask;

import com.solrivio.geoworld.GeoWorldApp;
import com.solrivio.geoworld.dao.NoteTagDao;
import com.solrivio.geoworld.actions.MapSelectionAction;
import com.solrivio.geoworld.model.Note;
import com.solrivio.geoworld.model.NoteTag;
import com.solrivio.geoworld.model.Tag;
import com.solrivio.geoworld.util.GeoLog;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Attaches a tag to, or detaches it from, the given notes
 */
class AttachTagsTask extends AsyncTask<Void, Void, List<NoteTag>> {
    final NoteTagsFragment fragment;
    private final Tag tag;
    private final List<Long> noteIds;
    private final boolean attach;

    /**
     * noteIds is a raw List assigned to List<Long> without a check, so its elements must be Long
     * note ids.
     */
    public AttachTagsTask(NoteTagsFragment fragment, final Tag tag, List noteIds, boolean attach) {
        super();
        this.fragment = fragment;
        this.tag = tag;
        this.noteIds = noteIds;
        this.attach = attach;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // The progress indicator is shown only for more than 100 notes; onPostExecute hides it
        // after both success and failure.
        if (noteIds.size() > 100) {
            fragment.setProgressVisible(true);
        }
    }

    @Override
    protected List<NoteTag> doInBackground(final Void... params) {
        List<NoteTag> stubs = new ArrayList<>();
        final org.greenrobot.greendao.database.Database db = GeoWorldApp.getDaoSession().getDatabase();
        // One timestamp serves as the created and modified time of each link and as the notes'
        // updatedAt, so every row touched by this call shares it.
        org.joda.time.DateTime modifiedAt = org.joda.time.DateTime.now();
        fragment.changed = true;

        try {
            db.beginTransaction();
            if (attach) {
                // attach tag to notes
                for (Long noteId : noteIds) {
                    NoteTag tagLink = new NoteTag(null, noteId, tag.getId(), modifiedAt, modifiedAt, false);
                    stubs.add(tagLink);
                }
                // A note that has the tag already gets its link replaced, as the unique
                // (NOTE_ID, TAG_ID) index allows no second one.
                fragment.noteTagDao.insertOrReplaceInTx(stubs);
            } else {
                // detach tag from notes, 998 note ids at a time
                int from = 0;
                // Each query binds the tag id plus at most 998 note ids, 999 values in all. With
                // 2000 ids the chunks are [0,998), [998,1996) and [1996,2000), and the loop stops
                // once from reaches 2994.
                int to = 998;
                do {
                    int fromIndex = Math.min(from, noteIds.size() - 1);
                    int toIndex = Math.min(to, noteIds.size());
                    List<Long> noteIdsChunk = noteIds.subList(fromIndex, toIndex);
                    List<NoteTag> chunkStubs = fragment.noteTagDao.queryBuilder()
                            .where(NoteTagDao.Properties.tagId.eq(tag.getId()))
                            .where(NoteTagDao.Properties.noteId.in(noteIdsChunk))
                            .build()
                            .forCurrentThread()
                            .list();
                    fragment.noteTagDao.deleteInTx(chunkStubs);
                    stubs.addAll(chunkStubs);
                    from += 998;
                    to += 998;
                } while (from < noteIds.size());
            }
            // update updatedAt timestamp on modified note objects
            HashMap<Long, Note> notes = new HashMap<>(10);
            // The map keeps one Note per id, so a note reached through several links is updated
            // only once.
            for (NoteTag stub : stubs) {
                Note note = stub.getNote();
                if (!notes.containsKey(note.getId())) {
                    notes.put(note.getId(), note);
                }
            }
            for (Note note : notes.values()) {
                note.setUpdatedAt(modifiedAt);
                note.update();
                note.resetTags();
            }
            // Reached only when every step above succeeded; endTransaction in finally runs either way.
            db.setTransactionSuccessful();
        } catch (Exception ex) {
            GeoLog.error(NoteTagsFragment.TAG_NAME, "Failed to attach/detach tag to note(s)", ex);
            GeoWorldApp.getInstance().sendSilentReport(ex, null);
            // null is the failure signal that onPostExecute checks. The links built so far are
            // dropped along with the transaction, which ends without being marked successful.
            stubs = null;
        } finally {
            db.endTransaction();
        }

        return stubs;
    }

    @Override
    protected void onPostExecute(final List<NoteTag> stubs) {
        if (stubs == null) {
            fragment.setProgressVisible(false);
            return;
        }
        notifyTagsAttached(stubs);
    }

    protected void notifyTagsAttached(final List<NoteTag> stubs) {
        fragment.setProgressVisible(false);
        EventBus.getDefault().post(new MapSelectionAction(tag, stubs, attach));
    }
}
