/*
 * Builds per-group counts for the fragment's album entries under groupId on a background thread,
 * showing progress meanwhile. The result replaces fragment.groupCounts, which GroupPickAdapter
 * reads when binding, and is posted as a NameList event. On a DaoException the failure is reported
 * and logged, groupCounts becomes an empty map, and a snackbar is shown instead of posting.
 */
package com.solrivio.geoworld.fragments;

import android.os.AsyncTask;
import android.support.design.widget.Snackbar;

import com.solrivio.geoworld.GeoWorldApp;
import com.solrivio.geoworld.actions.NameList;
import com.solrivio.geoworld.util.GeoLog;

import org.greenrobot.greendao.DaoException;

import org.greenrobot.eventbus.EventBus;

import java.util.LinkedHashMap;

class LoadGroupsTask extends AsyncTask<Void, Void, LinkedHashMap<String, Integer>> {

    final GroupPickFragment fragment;

    private final long groupId;

    public LoadGroupsTask(GroupPickFragment fragment, long groupId) {
        this.fragment=fragment;
        this.groupId = groupId;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        fragment.showProgress(true);
    }

    @Override
    protected LinkedHashMap<String, Integer> doInBackground(Void... params) {
        // A LinkedHashMap keeps the groups in the order the builder inserted them.
        LinkedHashMap<String, Integer> result = null;
        try {
            result = fragment.buildGroupCounts(groupId, fragment.albumEntryIds);
        } catch (DaoException e) {
            GeoWorldApp.getInstance().sendSilentReport(e,null);
            GeoLog.error(GroupPickFragment.LOG_TAG, "Failed to load groups", e);
        }
        return result;
    }

    @Override
    protected void onPostExecute(LinkedHashMap<String, Integer> result) {
        showGroups(result);
    }

    protected void showGroups(LinkedHashMap<String, Integer> result) {
        fragment.showProgress(false);
        // groupCounts is never left null. A failed load sets it to an empty map, so later lookups
        // yield null counts rather than failing.
        fragment.groupCounts = result != null ? result : new LinkedHashMap<String, Integer>();
        if (result != null) {
            EventBus.getDefault().post(new NameList(result));
        } else {
            Snackbar.make(fragment.getView(), "Failed to load groups", Snackbar.LENGTH_LONG).show();
        }
    }

}
