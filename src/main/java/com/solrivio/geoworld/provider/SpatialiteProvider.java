/*
 * Routes content URIs for the SRS list, a single SRS and an SRS star through a static UriMatcher,
 * then reads the catalogue or writes a star row through dbHelper. query builds a select over
 * srs_catalog with QueryBuilder and registers the cursor for change notification on the requested
 * URI. update replaces the star row and notifies the item, single-system and list URIs, so cursors
 * on them reload. Both methods reach the database only through getReadableDatabase or
 * getWritableDatabase, which run initialize() first when needed; any other URI falls through to
 * BaseProvider.
 */
package com.solrivio.geoworld.provider;

import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.solrivio.geoworld.util.QueryBuilder;

import org.spatialite.database.SQLiteDatabase;
import org.spatialite.database.SQLiteOpenHelper;

/**
 * A content provider over a SpatiaLite database (dbHelper, set by the subclass on initialization).
 * It serves the spatial reference systems of {@link CustomSrsUri} (view srs_catalog, read under the
 * name spatial_ref_sys) and their stars through {@link SrsItemUri}.
 */
public abstract class SpatialiteProvider extends BaseProvider {
    private static final int ROUTE_SRS = 1;
    private static final int ROUTE_SRS_ID = 2;
    private static final int ROUTE_SRS_ITEM_ID = 3;

    private static final UriMatcher URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        URI_MATCHER.addURI(CustomSrsUri.CONTENT_URI.getAuthority(), "srs", ROUTE_SRS);
        URI_MATCHER.addURI(CustomSrsUri.CONTENT_URI.getAuthority(), "srs/*", ROUTE_SRS_ID);
        URI_MATCHER.addURI(SrsItemUri.CONTENT_URI.getAuthority(), "srs_items/*", ROUTE_SRS_ITEM_ID);
    }

    /**
     * Must be assigned by the subclass's initialize(); the accessors below use it right after that
     * call.
     */
    protected SQLiteOpenHelper dbHelper;

    protected SQLiteDatabase getReadableDatabase() {
        if (!isInitialized())
            initialize();
        return dbHelper.getReadableDatabase();
    }

    protected SQLiteDatabase getWritableDatabase() {
        if (!isInitialized())
            initialize();
        return dbHelper.getWritableDatabase();
    }

    @Override
    public String getType(Uri uri) {
        switch (URI_MATCHER.match(uri)) {
            case ROUTE_SRS:
                return "vnd.android.cursor.dir/vnd.geodb.srs";
            case ROUTE_SRS_ID:
            case ROUTE_SRS_ITEM_ID:
                return "vnd.android.cursor.item/vnd.geodb.srs";
            default:
                return super.getType(uri);
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        final int match = URI_MATCHER.match(uri);
        // Star URIs cannot be read here; they fall through to the base query, which throws.
        if (match != ROUTE_SRS && match != ROUTE_SRS_ID) {
            return super.query(uri, projection, selection, selectionArgs, sortOrder);
        }
        QueryBuilder builder = new QueryBuilder().from("srs_catalog AS spatial_ref_sys");
        if (match == ROUTE_SRS_ID) {
            // The SRID is taken from the last segment and bound as an argument.
            builder.where("spatial_ref_sys.srid=?", new String[]{CustomSrsUri.getSrid(uri)});
        }
        // Any non-empty value turns DISTINCT on, as in ?distinct=1. limit is optional and passed
        // on as text, as in ?limit=20.
        boolean distinct = !TextUtils.isEmpty(uri.getQueryParameter("distinct"));
        String limit = getQueryParam(uri, "limit", false);
        // The caller's selection is handed to the builder after the SRID condition.
        Cursor cursor = builder.where(selection, selectionArgs)
                .query(getReadableDatabase(), distinct, projection, sortOrder, limit);
        if (cursor != null) {
            cursor.setNotificationUri(getContext().getContentResolver(), uri);
        }
        return cursor;
    }

    /** Writes the star (column srs_starred) of the system srs_items/{srid}. */
    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        if (URI_MATCHER.match(uri) != ROUTE_SRS_ITEM_ID) {
            return super.update(uri, values, selection, selectionArgs);
        }
        String srid = CustomSrsUri.getSrid(uri);
        ContentValues star = new ContentValues();
        star.put("srid", srid);
        // values must hold srs_starred; true is stored as 1 and false as 0.
        star.put("srs_starred", values.getAsBoolean("srs_starred") ? 1 : 0);
        // With CONFLICT_REPLACE, a constraint conflict removes the old row before the insert. The
        // caller's selection is ignored.
        long rowId = getWritableDatabase().insertWithOnConflict("srs_stars", null, star, SQLiteDatabase.CONFLICT_REPLACE);
        // -1 means the insert failed; nothing is notified then.
        if (rowId == -1) {
            return 0;
        }
        notifyChange(uri, false);
        // srs_items/4326 also notifies srs/4326 and srs, the URIs on which query registered its
        // cursors.
        notifyChange(CustomSrsUri.buildUri(srid), false);
        notifyChange(CustomSrsUri.CONTENT_URI, false);
        return 1;
    }
}
