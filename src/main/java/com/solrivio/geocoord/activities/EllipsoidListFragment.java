/*
 * Configures the shared list screen for ellipsoids. It supplies the content Uri, projection, id
 * sort, search filter over id and name, and the adapter, and maps list actions to ellipsoid
 * activities and GeoRepository calls. Viewing opens EllipsoidDetailActivity, while creating and
 * editing start EllipsoidEditActivity for a result. In checkable mode a WGS84 menu action returns
 * a fixed ellipsoid Uri to the caller and finishes the activity. Licensing depends on a purchase
 * check rather than on the item, and most user actions are reported to AnalyticsTracker first.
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
import com.solrivio.geocoord.provider.EllipsoidContract;
import com.solrivio.geoworld.activities.BaseActivity;
import com.solrivio.geoworld.commercial.CommercialGate;
import com.solrivio.geoworld.ui.SectionLabeler;
import com.solrivio.geoworld.util.AnalyticsTracker;
import com.solrivio.geoworld.util.GeoLog;

import java.util.List;

import org.osgeo.proj4j.datum.Ellipsoid;

public class EllipsoidListFragment extends BaseListFragment {
    public static final String TAG = EllipsoidListFragment.class.getSimpleName();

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
        if ("ellipsoid_custom != 0".equals(selection)) {
            AnalyticsTracker.trackScreen("EllipsoidListCustom");
        } else if ("ellipsoid_starred != 0".equals(selection)) {
            AnalyticsTracker.trackScreen("EllipsoidListStarred");
        } else {
            AnalyticsTracker.trackScreen("EllipsoidListAll");
        }
    }

    @Override
    protected int getMenuResId() {
        return R.menu.fragment_ellipsoid_list;
    }

    @Override
    protected Uri getContentUri() {
        return EllipsoidContract.ELLIPSOIDS_URI;
    }

    @Override
    protected String[] getProjection() {
        return EllipsoidColumns.columns;
    }

    @Override
    protected String getSortOrder() {
        return "ellipsoid_id ASC";
    }

    @Override
    protected String getSelection() {
        // Two ? placeholders, so two selection arguments must be bound, one for each LIKE.
        return "ellipsoid_id LIKE ? OR ellipsoid_name LIKE ?";
    }

    @Override
    protected Uri getItemUri(String itemId) {
        return EllipsoidContract.buildEllipsoidUri(itemId);
    }

    @Override
    protected long getItemId(Uri uri) {
        return Long.valueOf(EllipsoidContract.parseEllipsoidId(uri));
    }

    @Override
    protected boolean isProItem(Uri uri) {
        return false;
    }

    @Override
    protected boolean isItemLocked(Uri uri) {
        // Consults GeoRepository, unlike isItemUnlocked, which answers true for every Uri and is
        // the one the adapter reads.
        return !GeoRepository.isEllipsoidUnlocked(uri);
    }

    @Override
    protected boolean isItemUnlocked(Uri uri) {
        return true;
    }

    @Override
    protected List<String> getAliases(Uri uri) {
        return GeoRepository.getEllipsoidAliases(uri);
    }

    @Override
    protected boolean isItemLicensed(Uri uri) {
        // The answer depends on the "geocoord.srs" purchase and not on the Uri, so every ellipsoid
        // gets the same result. The host activity must be a BaseActivity, or the cast throws
        // ClassCastException.
        return CommercialGate.isPurchased((BaseActivity) getActivity(), "geocoord.srs");
    }

    @Override
    protected SectionLabeler<Cursor> getSortLoader(final String sortOrder) {
        // Only the localized name sort gets section labels, matched ignoring case; 2 is the
        // position of ellipsoid_name in EllipsoidColumns.columns. Every other order gives null.
        if ("ellipsoid_name COLLATE LOCALIZED ASC".equalsIgnoreCase(sortOrder)) {
            return createLoader(2);
        } else {
            return null;
        }
    }

    @Override
    protected CursorAdapter newAdapter(Context context, Cursor cursor) {
        return new EllipsoidListAdapter(this, context, cursor);
    }

    /**
     * Gives "Name (extra)", or just "Name" when getShortName() is empty. Returns null when nothing is found
     * or the read throws; the error is logged, not rethrown.
     */
    @Override
    protected String getItemTitle(final Uri uri) {
        String title = null;
        try {
            final Ellipsoid ellipsoid = GeoRepository.getEllipsoid(uri);
            if (ellipsoid != null) {
                final String areaName = ellipsoid.getShortName();
                title = ellipsoid.getName() + (!TextUtils.isEmpty(areaName) ? " (" + areaName + ")" : "");
            }
        } catch (Exception ex) {
            // Logged under EllipsoidListActivity's tag; title was never assigned, so null is
            // returned.
            GeoLog.error(EllipsoidListActivity.TAG, "Failed to read Ellipsoid from " + uri);
        }
        return title;
    }

    @Override
    protected boolean onNewItemRequested() {
        AnalyticsTracker.trackEvent("GeoCoord", "newEllipsoidClicked", "");
        // Request code 100 marks creation; editing below uses 200.
        startActivityForResult(new Intent(getActivity(), EllipsoidEditActivity.class), 100);

        return true;
    }

    @Override
    protected boolean onItemViewed(Uri uri) {
        final String type = getActivity().getContentResolver().getType(uri);
        // recordId is null when the last path segment is not a long; only the tracking is skipped,
        // and the detail screen still opens.
        final Long recordId = NumberUtils.parseLongSafely(uri.getLastPathSegment());
        if (recordId != null) {
            AnalyticsTracker.trackEventWithValue("GeoCoord", "viewEllipsoidClicked", type,
                    recordId);
        }

        startActivity(new Intent(Intent.ACTION_VIEW, uri, getActivity(),
                EllipsoidDetailActivity.class));
        return true;
    }

    @Override
    protected boolean onItemEditRequested(Uri uri) {
        AnalyticsTracker.trackEvent("GeoCoord", "editEllipsoidClicked", "");

        final Intent intent = new Intent(getActivity(), EllipsoidEditActivity.class);
        intent.setData(uri);
        startActivityForResult(intent, 200);

        return true;
    }

    @Override
    protected boolean onItemDeleteRequested(Uri uri) {
        AnalyticsTracker.trackEvent("GeoCoord", "deleteEllipsoidClicked", "");

        final int result = GeoRepository.deleteEllipsoid(uri);
        // Counts as success only when exactly one row was deleted; zero or several rows count as
        // failure.
        return result == 1;
    }

    @Override
    public void onListItemClick(ListView listView, View view, int position, long id) {
        AnalyticsTracker.trackEventWithValue("GeoCoord", "ellipsoidSelected", "id", id);
        super.onListItemClick(listView, view, position, id);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem menuItem) {
        boolean result;
        if (menuItem.getItemId() == R.id.action_use_wgs84) {
            AnalyticsTracker.trackEvent("GeoCoord", "chooseEllipsoidWGS84", "");

            Intent resultIntent = new Intent();
            // Returns the fixed EllipsoidContract.ELLIPSOID_7030_URI with RESULT_OK, then finishes
            // the host activity.
            resultIntent.setData(EllipsoidContract.ELLIPSOID_7030_URI);
            getActivity().setResult(Activity.RESULT_OK, resultIntent);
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
