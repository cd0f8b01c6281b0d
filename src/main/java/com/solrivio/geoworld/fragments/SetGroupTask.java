package com.solrivio.geoworld.fragments;

import android.os.AsyncTask;
import android.support.design.widget.Snackbar;
import android.text.TextUtils;

import com.solrivio.geoworld.GeoWorldApp;
import com.solrivio.geoworld.actions.AlbumEditAction;
import com.solrivio.geoworld.model.Album;
import com.solrivio.geoworld.model.AlbumEntry;
import com.solrivio.geoworld.util.GeoLog;

import org.greenrobot.eventbus.EventBus;
import org.joda.time.DateTime;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.greendao.database.Database;

/**
 * Sets the group of every listed entry to groupName inside one database transaction, stamps the
 * album's update time, then rebuilds the fragment's group counts on the UI thread.
 */
class SetGroupTask extends AsyncTask<Void, Void, Void> {
    final GroupPickFragment fragment;
    private final String groupName;
    private final long albumId;
    private final List<Long> entryIds;

    private Album album;

    private List<AlbumEntry> updatedEntries;

    public SetGroupTask(GroupPickFragment fragment, String groupName, long albumId, List<Long> entryIds) {
        // A null groupName is allowed and clears the group of each entry. The 30-character limit
        // is checked before trimming, so surrounding spaces count toward it.
        if (groupName != null) {
            // maximum group name length
            if (groupName.length() > 30)
                throw new IllegalArgumentException(groupName + " length exceeds MAX_GROUP_NAME_LENGTH");
        }
        // -1 is the only album id rejected here.
        if (albumId == -1L) throw new IllegalArgumentException("Invalid albumId");
        this.fragment = fragment;
        this.groupName = groupName != null ? groupName.trim() : null;
        this.albumId = albumId;
        this.entryIds = entryIds;
    }

    @Override protected void onPreExecute() {
        super.onPreExecute();
        // The progress indicator appears only for more than 100 entries, but finishSave always
        // hides it.
        if (entryIds.size() > 100) fragment.showProgress(true);
    }

    @Override protected Void doInBackground(Void... params) {
        Database db = GeoWorldApp.getDaoSession().getDatabase();
        try {
            db.beginTransaction();
            // One timestamp is shared by every entry and the album, so they all record the same
            // update time.
            DateTime now = DateTime.now();

            // iterate entries and set group on each
            updatedEntries = new ArrayList<>(entryIds.size());
            for (long entryId : entryIds) {
                AlbumEntry entry = fragment.albumEntryDao.load(entryId);
                entry.setUpdatedAt(now);
                entry.setGroup(groupName);
                entry.update();
                updatedEntries.add(entry);
            }

            // Update the album's updated time.
            album = GeoWorldApp.getDaoSession().getAlbumDao().load(albumId);
            album.setUpdatedAt(now);
            album.update();

            db.setTransactionSuccessful();
        } catch (Exception e) {
            // The exception is logged and reported, not rethrown, so onPostExecute still runs.
            GeoLog.error(GroupPickFragment.LOG_TAG, "Failed to set group " + groupName, e);
            GeoWorldApp.getInstance().sendSilentReport(e, null);
            updatedEntries = null;
        } finally {
            // Runs whether or not the commit above was reached.
            db.endTransaction();
        }
        return null;
    }

    @Override protected void onPostExecute(Void aVoid) {
        finishSave(aVoid);
    }

    protected void finishSave(Void aVoid) {
        fragment.showProgress(false);
        // updatedEntries is null if the background work failed and the transaction rolled back; that
        // case shows a Snackbar instead.
        if (updatedEntries != null) {
            boolean newGroup = !fragment.groupCounts.containsKey(groupName);

            // Adjust group button counts
            Map<String, Integer> previousCounts = (LinkedHashMap<String, Integer>)fragment.groupCounts.clone();
            fragment.groupCounts.clear();
            for (Map.Entry<String,Integer> group : previousCounts.entrySet()) {
                String key = group.getKey();
                if (TextUtils.equals(key, groupName)) {
                    fragment.groupCounts.put(key, entryIds.size());
                } else {
                    fragment.groupCounts.put(key, 0);
                }
            }
            // A new group is appended after all existing keys.
            if (newGroup && groupName != null) {
                fragment.groupCounts.put(groupName, entryIds.size());
            }

            // Send global group change event to all relevant parties
            EventBus.getDefault().post(new AlbumEditAction(groupName, newGroup, album, updatedEntries));

        } else {
            Snackbar.make(fragment.getView(), "Failed to set group", Snackbar.LENGTH_LONG).show();
        }
    }

}
