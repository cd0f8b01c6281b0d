/*
 * List fragment over the projection content provider. It supplies the query (columns, a name
 * filter, case-insensitive name order), creates a ProjectionCursorAdapter for the rows, and opens
 * ProjectionDetailActivity when an item is viewed. Projections are read-only here, so create, edit
 * and delete requests throw. In a checkable list, two menu actions return a fixed projection URI
 * as the activity result and finish. Commercial status comes from the free list
 * SkuCatalog.PROJECTION_NAMES, and unlock state comes from CommercialGate under the geocoord.srs
 * key.
 */
package com.solrivio.geocoord.activities;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.support.v4.widget.CursorAdapter;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;

import com.solrivio.emulator.GeoUtils;
import com.solrivio.geocoord.R;
import com.solrivio.geocoord.data.ProjectionInfo;
import com.solrivio.geocoord.fragments.BaseListFragment;
import com.solrivio.geocoord.provider.ProjectionContract;
import com.solrivio.geocoord.provider.ProjectionDataHelper;
import com.solrivio.geoworld.activities.BaseActivity;
import com.solrivio.geoworld.commercial.CommercialGate;
import com.solrivio.geoworld.commercial.SkuCatalog;
import com.solrivio.geoworld.ui.SectionLabeler;
import com.solrivio.geoworld.util.AnalyticsTracker;
import com.solrivio.geoworld.util.CommonUtils;
import com.solrivio.geoworld.util.GeoLog;

import java.util.Arrays;
import java.util.List;

/**
 * A list fragment representing a list of projections.
 */
public class ProjectionListFragment extends BaseListFragment {

    public static final String TAG = ProjectionListFragment.class.getSimpleName();


    /**
     * Fragments require an empty constructor.
     */
    public ProjectionListFragment() {
    }

    @Override
    protected int getMenuResId() {
        return R.menu.fragment_projection_list;
    }

    @Override
    protected Uri getContentUri() {
        return ProjectionContract.PROJECTIONS_URI;
    }

    @Override
    protected int getChoiceMode() {
        return ListView.CHOICE_MODE_NONE;
    }

    @Override
    protected String[] getProjection() {
        return ProjectionColumns.PROJECTION_COLUMNS;
    }

    @Override
    protected String getSortOrder() {
        // getSortLoader compares against this same string, so if it changes there, section labels
        // stop being produced.
        return "proj_name COLLATE NOCASE ASC";
    }

    @Override
    protected String getSelection() {
        // The selection has two placeholders, so the caller must bind the filter text twice, once
        // for the name and once for the short name.
        return "proj_name LIKE ? OR proj_short_name LIKE ?";
    }

    @Override
    protected Uri getItemUri(String code) {
        return ProjectionContract.buildProjectionUri(code);
    }

    @Override
    protected long getItemId(Uri uri) {
        // A numeric last path segment is used directly as the id; any other URI is parsed with
        // ProjectionRef.fromUri.
        Long id = CommonUtils.parseLongOrNull(uri.getLastPathSegment());
        return id != null ? id : ProjectionRef.fromUri(uri).id;
    }

    @Override
    protected boolean isItemLocked(Uri uri) {
        // Every projection is reported as locked, whatever the URI.
        return true;
    }

    @Override
    protected List<String> getAliases(Uri uri) {
        return null;
    }

    @Override
    protected CursorAdapter newAdapter(Context context, Cursor cursor) {
        return new ProjectionCursorAdapter(this, context, cursor);
    }

    @Override
    protected SectionLabeler<Cursor> getSortLoader(String s) {
        if ("proj_name COLLATE NOCASE ASC".equalsIgnoreCase(s)) {
            // createLoader gets column index 2, which is proj_name, the same column the sort order
            // uses, so section labels follow the list order.
            return createLoader(2);
        }
        return null;
    }

    @Override
    protected String getItemTitle(Uri projectionUri) {
        String name = null;

        // Any failure, including a null ProjectionInfo, is logged and makes the title null; a
        // success gives description followed by the name in parentheses.
        try {
            ProjectionDataHelper dataHelper = new ProjectionDataHelper(getActivity());
            ProjectionInfo projection = dataHelper.getProjection(projectionUri);
            name = projection.description + " (" + projection.name + ")";
        } catch (Exception e) {
            GeoLog.error(ProjectionListActivity.TAG, "Failed to read projection from " + projectionUri);
        }
        return name;
    }

    /**
     * Projections can't be created, edited or deleted here. A request for any of these throws
     * IllegalStateException.
     */
    @Override
    protected boolean onNewItemRequested() {
        throw new IllegalStateException("Projections cannot be created by the user");
    }

    @Override
    protected boolean onItemViewed(Uri itemUri) {
        ContentResolver cr = getActivity().getContentResolver();
        String contentType = cr.getType(itemUri);
        Long itemId = GeoUtils.parseLongSafely(itemUri.getLastPathSegment());
        // The analytics event is sent only when the last segment parses as a long; the detail
        // activity starts either way.
        if (itemId != null) {
            AnalyticsTracker.trackEventWithValue("GeoCoord", "viewProjectionClicked", contentType, itemId);
        }

        String action = Intent.ACTION_VIEW;
        Intent intent = new Intent(action, itemUri, getActivity(), ProjectionDetailActivity.class);
        startActivity(intent);
        return true;
    }

    @Override
    protected boolean onItemEditRequested(Uri itemUri) {
        throw new IllegalStateException("Projections cannot be edited by the user");
    }

    @Override
    protected boolean onItemDeleteRequested(Uri itemUri) {
        throw new IllegalStateException("Projections cannot be deleted by the user");
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Both shortcut actions show only in a checkable list, where this fragment's activity
        // returns a chosen projection as its result.
        menu.findItem(R.id.action_use_lonlat).setVisible(isCheckable());
        menu.findItem(R.id.action_use_utm).setVisible(isCheckable());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            case R.id.action_use_lonlat:
                Intent intent = new Intent();
                // The result URI is built from code 0 and returned with RESULT_OK to the activity
                // that started this one for a result.
                intent.setData(ProjectionContract.buildProjectionUri("0"));
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
                return true;

            case R.id.action_use_utm:
                Intent intent2 = new Intent();
                // Same pattern as the lon/lat action, but the result is the constant
                // PROJECTION_1_URI.
                intent2.setData(ProjectionContract.PROJECTION_1_URI);
                getActivity().setResult(Activity.RESULT_OK, intent2);
                getActivity().finish();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected boolean isProItem(Uri itemUri) {
        // Commercial status depends on the short name parsed from the item URI, the same code that
        // ProjectionCursorAdapter passes to isCommercial.
        return isCommercial(ProjectionRef.fromUri(itemUri).shortName);
    }

    // Projections outside the free list need the commercial SRS pack
    boolean isCommercial(String projCode) {
        // Every code not in SkuCatalog.PROJECTION_NAMES counts as commercial, so an empty list
        // makes all projections commercial.
        return !Arrays.asList(SkuCatalog.PROJECTION_NAMES).contains(projCode);
    }

    @Override
    protected boolean isItemUnlocked(Uri itemUri) {
        // A free projection is always unlocked; a pro one is unlocked only once geocoord.srs is
        // unlocked.
        return !isProItem(itemUri) ? true : CommercialGate.isUnlocked("geocoord.srs");
    }

    @Override
    protected boolean isItemLicensed(Uri itemUri) {
        // Unlike isItemUnlocked, this ignores the item and asks CommercialGate through the hosting
        // activity, which must be a BaseActivity or the cast fails.
        return CommercialGate.checkUnlocked((BaseActivity) this.getActivity(), "geocoord.srs");
    }
}
