/*
 * Lists grids from GridContract.GRIDS_URI with the GridColumns projection. Rows are sorted by type
 * and then name, with section headers from GridTypeLabeler. Each finished load rebuilds
 * gridsByUri, a map from URI to Grid. The entitlement checks consult that map: nadgrid and
 * geoidgrid map to separate feature keys. Per-item reads go through GridQueries, and new items are
 * created through GridImportActivity.
 */
package com.solrivio.geocoord.fragments;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.Loader;

import com.solrivio.geocoord.R;
import com.solrivio.geocoord.activities.GridImportActivity;
import com.solrivio.geocoord.data.Grid;
import com.solrivio.geocoord.provider.GridContract;
import com.solrivio.geoworld.activities.BaseActivity;
import com.solrivio.geoworld.commercial.CommercialGate;
import com.solrivio.geoworld.ui.SectionLabeler;
import com.solrivio.geoworld.util.GeoLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GridListFragment extends BaseListFragment {

    private static final String TAG = GeoLog.tagFor(GridListFragment.class);
    public static final String CLASS_NAME = GridListFragment.class.getSimpleName();

    /**
     * Null until the first load completes, so the lookups in isItemUnlocked and isItemLicensed
     * need a finished load. It becomes empty after a loader reset.
     */
    private Map<Uri,Grid> gridsByUri;

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        // Both load callbacks go through onCursorLoaded, so the cache is rebuilt on either path.
        onCursorLoaded(loader, cursor);
    }

    @Override
    public void onCursorLoaded(Loader<Cursor> loader, Cursor cursor) {
        super.onCursorLoaded(loader, cursor);
        cacheGrids(cursor);
    }

    /**
     * Walks every row from the first and maps each Grid by its URI; for a duplicate URI the later
     * row wins. The cursor is left past the last row. A null or empty cursor yields an empty map.
     */
    private void cacheGrids(Cursor cursor) {
        gridsByUri = new HashMap<Uri,Grid>();
        if (cursor != null && cursor.getCount() > 0) {
            ArrayList<Grid> grids = new ArrayList<Grid>();
            if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                do {
                    Grid grid = Grid.fromCursor(cursor);
                    grids.add(grid);
                } while (cursor.moveToNext());
            }
            for (Grid grid : grids) {
                gridsByUri.put(grid.getUri(), grid);
            }
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        super.onLoaderReset(loader);
        // An empty map rather than null, so lookups return null and fall through to the base
        // class.
        gridsByUri = new HashMap<Uri,Grid>();
    }

    @Override
    protected Uri getContentUri() {
        return GridContract.GRIDS_URI;
    }

    @Override
    protected String[] getProjection() {
        return GridColumns.COLUMNS;
    }

    @Override
    protected String getSortOrder() {
        // getSortLoader compares against this exact string, ignoring case, so any change here must
        // be made there too.
        return "grid_type COLLATE NOCASE ASC, grid_name COLLATE LOCALIZED ASC";
    }

    @Override
    protected String getSelection() {
        // Two placeholders, one for the name and one for the format.
        return "grid_name LIKE ? OR grid_format LIKE ?";
    }

    @Override
    protected android.support.v4.widget.CursorAdapter newAdapter(Context context, Cursor cursor) {
        return new GridListAdapter(this, context, cursor);
    }

    @Override
    protected SectionLabeler<Cursor> getSortLoader(String sortOrder) {
        // Only the default type-then-name order gets type section headers; any other order gets
        // null.
        return "grid_type COLLATE NOCASE ASC, grid_name COLLATE LOCALIZED ASC".equalsIgnoreCase(sortOrder) ?
                new GridTypeLabeler(this) :
                null;
    }

    @Override
    protected String getItemTitle(Uri itemUri) {
        try {
            // Any exception while reading is logged as a warning and gives a null title.
            Grid grid = GridQueries.readGrid(itemUri);
            if (grid != null)
                return grid.getName();
        }
        catch (Exception e) {
            GeoLog.warn(TAG, "Failed to read Grid from " + itemUri);
        }

        return null;
    }

    @Override
    protected Uri getItemUri(String itemId) {
        return GridContract.buildGridUri(itemId);
    }

    @Override
    protected long getItemId(Uri itemUri) {
        // parseLong throws NumberFormatException if the id segment of the URI is not numeric.
        return Long.parseLong(GridContract.parseGridId(itemUri));
    }

    @Override
    protected boolean isRemovable(Uri itemUri) {
        return !(GridQueries.isReadOnly(itemUri));
    }

    @Override
    protected List<String> getAliases(Uri itemUri) {
        return GridQueries.readTags(itemUri);
    }

    @Override
    protected boolean onNewItemRequested() {
        Intent intent = new Intent(getActivity(), GridImportActivity.class);
        Bundle arguments = getArguments();
        // Forwards a requested grid type, when one is present, so the import screen receives it.
        if (arguments != null && arguments.containsKey("requestGridType")) {
            intent.putExtra("requestGridType", arguments.getString("requestGridType"));
        }
        // Request code 100 marks the import result when it returns to this fragment.
        startActivityForResult(intent, 100);
        return true;
    }

    @Override
    protected boolean isEditable(Uri itemUri) {
        return true;
    }

    @Override
    protected boolean isShareable(Uri itemUri) {
        return true;
    }


    @Override
    protected boolean isCustomGrid(Uri itemUri) {
        // Only a stored flag of exactly 1 counts as custom.
        return GridQueries.readCustomFlag(itemUri) == 1;
    }

    @Override
    protected int getMenuResId() {
        return R.menu.fragment_grids;
    }

    @Override
    protected int getContextMenuResId() {
        return R.menu.popupmenu_grids;
    }

    @Override
    protected boolean isProItem(Uri itemUri) {
        return true;
    }

    @Override
    protected boolean isItemUnlocked(Uri itemUri) {

        // isProItem always returns true, so the entitlement branch always runs. Types other than
        // nadgrid and geoidgrid, and URIs not in the cache, fall through to the base class.
        if (!isProItem(itemUri)) {
            return true;
        }
        else {
            Grid grid = gridsByUri.get(itemUri);
            if (grid != null) {
                String type = grid.getType();
                if ("nadgrid".equalsIgnoreCase(type)) {
                    // This only queries entitlement without the activity, whereas isItemLicensed
                    // passes the activity to ensureEntitled.
                    return CommercialGate.isEntitled("geocoord.grids.nad");
                }
                else if ("geoidgrid".equalsIgnoreCase(type)) {
                    return CommercialGate.isEntitled("geocoord.grids.gtx");
                }
            }
        }
        return super.isItemUnlocked(itemUri);
    }

    @Override
    protected boolean isItemLicensed(Uri itemUri) {
        // Grids that are not in the cache, or have another type, fall through to the base class.
        Grid grid = gridsByUri.get(itemUri);
        if (grid != null) {
            String type = grid.getType();
            if ("nadgrid".equalsIgnoreCase(type)) {
                // The host activity must be a BaseActivity, or the cast throws ClassCastException.
                return CommercialGate.ensureEntitled((BaseActivity) getActivity(), "geocoord.grids.nad");
            }
            else if ("geoidgrid".equalsIgnoreCase(type)) {
                return CommercialGate.ensureEntitled((BaseActivity) getActivity(), "geocoord.grids.gtx");
            }
        }
        return super.isItemLicensed(itemUri);
    }
}
