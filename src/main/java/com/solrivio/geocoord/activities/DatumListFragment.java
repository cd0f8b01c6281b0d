/*
 * Configures the shared list screen for datums. It supplies the content Uri, projection, id sort,
 * search filter and adapter, and maps list actions to datum activities and GeoRepository calls.
 * Viewing opens DatumDetailActivity, creating and editing start DatumEditActivity for a result,
 * and deleting goes through GeoRepository. In checkable mode a WGS84 menu action returns a fixed
 * datum Uri to the caller and finishes the activity. Most user actions are reported to
 * AnalyticsTracker before they run.
 */
package com.solrivio.geocoord.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.support.v4.widget.CursorAdapter;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import com.solrivio.common.util.NumberUtils;
import com.solrivio.geocoord.R;
import com.solrivio.geocoord.fragments.BaseListFragment;
import com.solrivio.geocoord.provider.DatumContract;
import com.solrivio.geoworld.ui.SectionLabeler;
import com.solrivio.geoworld.util.AnalyticsTracker;
import com.solrivio.geoworld.util.GeoLog;

import java.util.List;

import org.osgeo.proj4j.datum.Datum;

public class DatumListFragment extends BaseListFragment {
    public static final String TAG = DatumListFragment.class.getSimpleName();

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume, so each return to the list is tracked as a screen view again.
        logFilterSelection();
    }

    private void logFilterSelection() {
        final String selection = getArguments().getString("filterSelection");

        // Exact match on the filterSelection argument; any other value, null included, is tracked
        // as the full list.
        if ("datum_custom != 0".equals(selection)) {
            AnalyticsTracker.trackScreen("DatumListCustom");
        } else if ("datum_starred != 0".equals(selection)) {
            AnalyticsTracker.trackScreen("DatumListStarred");
        } else {
            AnalyticsTracker.trackScreen("DatumListAll");
        }
    }

    @Override
    protected int getMenuResId() {
        return R.menu.fragment_datum_list;
    }

    @Override
    protected Uri getContentUri() {
        return DatumContract.DATUMS_URI;
    }

    @Override
    protected String[] getProjection() {
        return DatumColumns.columns;
    }

    @Override
    protected String getSortOrder() {
        return "datum_id ASC";
    }

    @Override
    protected String getSelection() {
        // Three ? placeholders, so three selection arguments must be bound, one for each LIKE.
        return "datum_id LIKE ? OR datum_name LIKE ? OR area_name LIKE ?";
    }

    @Override
    protected Uri getItemUri(String itemId) {
        return DatumContract.buildDatumUri(itemId);
    }

    @Override
    protected long getItemId(Uri uri) {
        return Long.valueOf(DatumContract.parseDatumId(uri));
    }

    @Override
    protected boolean isItemLocked(Uri uri) {
        // Consults GeoRepository, unlike isItemUnlocked below, which answers true for every Uri
        // and is the one the adapter reads.
        return !GeoRepository.isDatumUnlocked(uri);
    }

    @Override
    protected List<String> getAliases(Uri uri) {
        return GeoRepository.getDatumAliases(uri);
    }

    @Override
    protected boolean isProItem(Uri uri) {
        return false;
    }

    @Override
    protected boolean isItemUnlocked(Uri uri) {
        return true;
    }

    @Override
    protected CursorAdapter newAdapter(Context context, Cursor cursor) {
        return new DatumListAdapter(this, context, cursor);
    }

    @Override
    protected SectionLabeler<Cursor> getSortLoader(final String sortOrder) {
        // Only the localized name sort gets section labels, matched ignoring case; 2 is the
        // position of datum_name in DatumColumns.columns. Every other order gives null.
        if ("datum_name COLLATE LOCALIZED ASC".equalsIgnoreCase(sortOrder)) {
            return createLoader(2);
        } else {
            return null;
        }
    }

    @Override
    protected String getItemTitle(final Uri uri) {
        // title stays null when no datum is found or reading it throws; the exception is logged,
        // not rethrown.
        String title = null;
        try {
            final Datum datum = GeoRepository.getDatum(uri);
            if (datum != null) {
                final String areaName = datum.getCode();
                // Adds the datum code in parentheses when it is non-empty: name N and code C give
                // "N (C)", while an empty code gives just "N".
                title = datum.getName() + (!TextUtils.isEmpty(areaName) ? " (" + areaName + ")" : "");
            }
        } catch (Exception ex) {
            GeoLog.error(DatumListActivity.TAG, "Failed to read Datum from " + uri);
        }
        return title;
    }

    @Override
    protected boolean onNewItemRequested() {
        AnalyticsTracker.trackEvent("GeoCoord", "newDatumClicked", "");
        // Request code 100 marks creation; editing uses 200.
        startActivityForResult(new Intent(getActivity(), DatumEditActivity.class), 100);

        return true;
    }

    @Override
    protected boolean onItemViewed(Uri uri) {
        final String type = getActivity().getContentResolver().getType(uri);
        // recordId is null when the last path segment does not parse as a long; only the tracking
        // is skipped, and the detail screen still opens.
        final Long recordId = NumberUtils.parseLongSafely(uri.getLastPathSegment());
        if (recordId != null) {
            AnalyticsTracker.trackEventWithValue("GeoCoord", "viewDatumClicked", type, recordId);
        }

        startActivity(new Intent(Intent.ACTION_VIEW, uri, getActivity(), DatumDetailActivity.class));
        return true;
    }

    @Override
    protected boolean onItemEditRequested(Uri uri) {
        AnalyticsTracker.trackEvent("GeoCoord", "editDatumClicked", "");

        final Intent intent = new Intent(getActivity(), DatumEditActivity.class);
        intent.setData(uri);
        startActivityForResult(intent, 200);

        return true;
    }

    @Override
    protected boolean onItemDeleteRequested(Uri uri) {
        AnalyticsTracker.trackEvent("GeoCoord", "deleteDatumClicked", "");

        final int result = GeoRepository.deleteDatum(uri);
        // Counts as success only when exactly one row was deleted; zero or several rows count as
        // failure.
        return result == 1;
    }

    @Override
    public void onListItemClick(ListView listView, View view, int position, long id) {
        AnalyticsTracker.trackEventWithValue("GeoCoord", "datumSelected", "id", id);
        super.onListItemClick(listView, view, position, id);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem menuItem) {
        boolean result;
        if (menuItem.getItemId() == R.id.action_use_wgs84) {
            AnalyticsTracker.trackEvent("GeoCoord", "chooseDatumWGS84", "");

            Intent result_intent = new Intent();
            // Returns the fixed DatumContract.DATUM_6326_URI with RESULT_OK, then finishes the
            // host activity.
            result_intent.setData(DatumContract.DATUM_6326_URI);
            getActivity().setResult(Activity.RESULT_OK, result_intent);
            getActivity().finish();
            result = true;
        } else {
            result = super.onOptionsItemSelected(menuItem);
        }
        return result;
    }

    @Override
    public void onPrepareOptionsMenu(final Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Shown only in checkable mode, matching the branch handled in onOptionsItemSelected.
        menu.findItem(R.id.action_use_wgs84).setVisible(isCheckable());
    }

}
