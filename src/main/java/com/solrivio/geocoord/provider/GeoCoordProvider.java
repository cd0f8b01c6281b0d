/*
 * Serves a SpatiaLite database of projections, ellipsoids, datums, prime meridians, areas, grids
 * and custom SRS rows through the content-provider interface, and offers coordinate transforms
 * through call(). Every entry point first makes sure initialize() has loaded the native libraries,
 * opened the database, refreshed the grids and migrated legacy datums. query, insert, update and
 * delete match the URI against the shared static matcher and build a QueryBuilder over the right
 * table or join. Any route this class does not build goes to the superclass. The transform methods
 * report their outcome by adding keys to the caller's Bundle, and they run their PJ work under the
 * provider's monitor because PJ keeps one global error state.
 */
package com.solrivio.geocoord.provider;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;

import com.solrivio.emulator.GeoUtils;
import com.solrivio.geocoord.util.LegacyDatumMigrator;
import com.solrivio.geoworld.provider.CustomSrsUri;
import com.solrivio.geoworld.provider.SpatialiteProvider;
import com.solrivio.geoworld.util.GeoLog;
import com.solrivio.geoworld.util.QueryBuilder;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Arrays;

import org.proj4.PJ;
import org.proj4.PJException;
import org.spatialite.DatabaseUtils;
import org.spatialite.SQLException;
import org.spatialite.database.SQLiteDatabase;

/**
 * Extends SpatialiteProvider, which supplies dbHelper, the initialized flag, notifyChange and the
 * fallback handling; each override here handles its own routes first and delegates everything
 * else.
 */
public class GeoCoordProvider extends SpatialiteProvider {
    private final static String TAG = GeoLog.tagFor(GeoCoordProvider.class);


    //region URI Matcher
    private static final UriMatcher URI_MATCHER = buildUriMatcher();

    /**
     * Route codes returned by URI_MATCHER. Each one only needs to be distinct, because the
     * switches in getType, buildQuery, insert, delete, update and openFile compare against these
     * constants and do no arithmetic on them.
     */
    private static final int ROUTE_PROJECTIONS = 10;
    private static final int ROUTE_PROJECTION_ID = 11;
    private static final int ROUTE_PROJECTION_SHORTNAME = 12;

    private static final int ROUTE_ELLIPSOIDS = 20;
    private static final int ROUTE_ELLIPSOID_ID = 21;

    private static final int ROUTE_DATUMS = 30;
    private static final int ROUTE_DATUM_ID = 31;

    private static final int ROUTE_PRIME_MERIDIANS = 40;
    private static final int ROUTE_PRIME_MERIDIAN_ID = 41;

    private static final int ROUTE_AREAS = 50;
    private static final int ROUTE_AREA_ID = 51;

    private static final int ROUTE_GRIDS = 60;
    private static final int ROUTE_GRID_ID = 61;

    private static final int ROUTE_CUSTOM_SRS = 100;
    private static final int ROUTE_CUSTOM_SRS_ID = 101;

    /**
     * The album, note, geometry and composer routes are registered in the matcher, but no switch
     * in this class lists them. query, insert, update, delete and getType therefore hand them to
     * the superclass, and openFile rejects them.
     */
    private static final int ROUTE_ALBUMS = 200;
    private static final int ROUTE_ALBUM_IDX_NNCOUNT = 201; //idx with notes
    private static final int ROUTE_ALBUM_ID = 205;

    private static final int ROUTE_NOTES = 210;
    private static final int ROUTE_NOTE_ID = 121;

    private static final int ROUTE_GEOMETRIES = 220;
    private static final int ROUTE_GEOMETRY_DETAILS = 221;

    private static final int ROUTE_COMPOSERS = 230;
    private static final int ROUTE_COMPOSER_ID = 231;

    /**
     * Assigned only in initialize(). Every method that uses it first ensures initialization,
     * either directly or by calling getReadableDatabase or getWritableDatabase.
     */
    private GridManager gridManager;

    /**
     * Build and return the matcher for the URIs served by this provider.
     */
    private static UriMatcher buildUriMatcher() {
        // With NO_MATCH as the root code, match() returns NO_MATCH for any path not added below,
        // which sends it to the default branch of each switch.
        UriMatcher matcher = new UriMatcher(UriMatcher.NO_MATCH);
        // Every path is registered under this one authority, so a URI with any other authority
        // never matches a route here.
        final String authority = "com.solrivio.geocoord.demo.provider";

        matcher.addURI(authority, "projections", ROUTE_PROJECTIONS);
        matcher.addURI(authority, "projections/shortname/*", ROUTE_PROJECTION_SHORTNAME);
        matcher.addURI(authority, "projections/*", ROUTE_PROJECTION_ID);
        //ellipsoid
        matcher.addURI(authority, "ellipsoids", ROUTE_ELLIPSOIDS);
        matcher.addURI(authority, "ellipsoids/*", ROUTE_ELLIPSOID_ID);
        //datum
        matcher.addURI(authority, "datums", ROUTE_DATUMS);
        matcher.addURI(authority, "datums/*", ROUTE_DATUM_ID);
        //prime meridian
        matcher.addURI(authority, "prime_meridians", ROUTE_PRIME_MERIDIANS);
        matcher.addURI(authority, "prime_meridians/*", ROUTE_PRIME_MERIDIAN_ID);
        //area
        matcher.addURI(authority, "areas", ROUTE_AREAS);
        matcher.addURI(authority, "areas/*", ROUTE_AREA_ID);
        //grid
        matcher.addURI(authority, "grids", ROUTE_GRIDS);
        matcher.addURI(authority, "grids/*", ROUTE_GRID_ID);
        //custom srs
        matcher.addURI(authority, "customsrs", ROUTE_CUSTOM_SRS);
        matcher.addURI(authority, "customsrs/*", ROUTE_CUSTOM_SRS_ID);
        //album
        matcher.addURI(authority, "albums", ROUTE_ALBUMS);
        matcher.addURI(authority, "albumsWithNoteCount", ROUTE_ALBUM_IDX_NNCOUNT);
        matcher.addURI(authority, "albums/*", ROUTE_ALBUM_ID);
        //note
        matcher.addURI(authority, "notes", ROUTE_NOTES);
        matcher.addURI(authority, "notes/*", ROUTE_NOTE_ID);
        //geometry
        matcher.addURI(authority, "geometries", ROUTE_GEOMETRIES);
        matcher.addURI(authority, "geometries/*", ROUTE_GEOMETRY_DETAILS);
        //composer template
        matcher.addURI(authority, "composers", ROUTE_COMPOSERS);
        matcher.addURI(authority, "composers/*", ROUTE_COMPOSER_ID);

        return matcher;
    }
    //endregion

    @Override
    public boolean onCreate() {
        // Only delegates. The database, grid and migration setup in initialize() runs later, on
        // the first call that needs it.
        return super.onCreate();
    }

    /**
     * Synchronized and re-checks isInitialized(), so concurrent first calls run the setup once.
     * The order is required: the native libraries must load before the helper opens the database,
     * and the helper must exist before grids are refreshed against it. initialized becomes true
     * before the datum migration and the units fix, so any provider call made during those steps
     * does not re-enter this block.
     */
    @Override
    protected synchronized void initialize() {
        GeoLog.debugIfLoggable(TAG, "initialize()");
        if (!isInitialized()) {
            // Context MUST NOT BE NULL
            Context context = getContext();
            assert context != null;

            //0. we need to load spatialite native libs here
            SQLiteDatabase.loadLibs(context);
            //1. create database, and call onCreate/onUpdate if necessary
            dbHelper = createDatabase(context);
            // Opening the database here forces schema creation or upgrade now, before refreshGrids
            // reads the tables.
            dbHelper.getReadableDatabase();
            //2. Import grids if necessary
            gridManager = GridManager.getInstance();
            // refreshGrids is called again on every grid query and by the SetupGrids method of
            // call().
            gridManager.refreshGrids(getDatabase());

            initialized = true;

            //region migrate datum
            LegacyDatumMigrator migrator = new LegacyDatumMigrator(context);
            migrator.migrateLegacyDatums();
            //endregion

            getDatabase().fixUnitsBug();

            GeoLog.debugIfLoggable(TAG, "initialize() succeeded!");
        }
    }
    private GeoCoordDatabaseHelper createDatabase(Context context) {
        // Always opens the same file name, so every access goes to one database at the version
        // reported by getDatabaseVersion.
        int dbVersion = getDatabaseVersion(context);
        GeoCoordDatabaseHelper database = new GeoCoordDatabaseHelper(context,
                "geodb.sqlite",
                dbVersion);
        return database;
    }


    //region database read-write & utility methods
    private GeoCoordDatabaseHelper getDatabase() {
        // Narrows the inherited dbHelper to the concrete helper. It returns null until
        // initialize() has assigned dbHelper.
        return (GeoCoordDatabaseHelper) dbHelper;
    }

    @Override
    protected SQLiteDatabase getReadableDatabase() {
        // Initializes lazily, so callers may ask for a database before any explicit setup.
        // initialize() re-checks under its lock, so the unsynchronized check here cannot cause a
        // double setup.
        if (!isInitialized())
            initialize();
        return dbHelper.getReadableDatabase();
    }

    @Override
    protected SQLiteDatabase getWritableDatabase() {
        // Same lazy initialization as the readable variant. insert, delete, update and applyBatch
        // rely on it.
        if (!isInitialized())
            initialize();
        return dbHelper.getWritableDatabase();
    }
    //endregion



    @Override
    public Bundle call(String method, String request, Bundle args) {
        GeoLog.debugIfLoggable(TAG, "call() method=" + method + ", arg=" + request + ", extras=" + args);

        if (!isInitialized())
            initialize();

        // A new Bundle is returned only by ImportGrid on success and by SetupGrids. Those two
        // report failure with a null Bundle, and the transform methods return the caller's args
        // instead.
        Bundle retVal = new Bundle();

        // Method names are compared case-sensitively. Names not listed here go to the superclass
        // call().
        if (method.equals("ImportGrid")) {
            // Each key is read through getRequiredParam, so a missing key or a key holding null
            // throws IllegalArgumentException before any import starts.
            Uri gridUri = getRequiredParam(args, "gridUri");
            String idxName = getRequiredParam(args, "gridFileName");
            String geoidFileName = getRequiredParam(args, "gridName");
            String gridSourceName = getRequiredParam(args, "gridType");
            // A null URI from importGrid means the import failed. The caller then receives a null
            // Bundle instead of one holding "uri".
            Uri retGridUri = gridManager.importGrid(getDatabase(), gridUri, idxName, geoidFileName, gridSourceName);
            if (retGridUri != null) {
                retVal.putParcelable("uri", retGridUri);
            } else {
                retVal = null;
            }
        } else if (method.equals("TransformPointSRID")) {
            // The transform helpers return the args Bundle itself, filled with result or error
            // keys, so the empty retVal created above is dropped for these methods.
            retVal = transformPointSrid(args);
        } else if (method.equals("TransformPointProj4")) {
            retVal = transformPointProj4(args);
        } else if (method.equals("TransformTxtCsv")) {
            retVal = transformTxtCsv(args);
        } else if (method.equals("SetupGrids")) {
            // Success returns the empty Bundle, and failure returns null.
            boolean result = gridManager.refreshGrids(getDatabase());
            if (!result) {
                retVal = null;
            }
        } else {
            // Delegating unknown names keeps the superclass's own call() methods working.
            retVal = super.call(method, request, args);
        }
        return retVal;
    }

    //region translate URI to MIME type
    @Override
    public String getType(Uri uri) {
        String type;
        // Only the coordinate-reference routes get a MIME type here. The id and short-name routes
        // share the projection item type because each one identifies a single row.
        switch (URI_MATCHER.match(uri)) {
            case ROUTE_PROJECTIONS:
                type = "vnd.android.cursor.dir/vnd.geodb.projection";
                break;
            case ROUTE_PROJECTION_ID:
                type = "vnd.android.cursor.item/vnd.geodb.projection";
                break;
            case ROUTE_PROJECTION_SHORTNAME:
                type = "vnd.android.cursor.item/vnd.geodb.projection";
                break;
            case ROUTE_ELLIPSOIDS:
                type = "vnd.android.cursor.dir/vnd.geodb.ellipsoid";
                break;
            case ROUTE_ELLIPSOID_ID:
                type = "vnd.android.cursor.item/vnd.geodb.ellipsoid";
                break;
            case ROUTE_DATUMS:
                type = "vnd.android.cursor.dir/vnd.geodb.datum";
                break;
            case ROUTE_DATUM_ID:
                type = "vnd.android.cursor.item/vnd.geodb.datum";
                break;
            case ROUTE_PRIME_MERIDIANS:
                type = "vnd.android.cursor.dir/vnd.geodb.primemeridian";
                break;
            case ROUTE_PRIME_MERIDIAN_ID:
                type = "vnd.android.cursor.item/vnd.geodb.primemeridian";
                break;
            case ROUTE_AREAS:
                type = "vnd.android.cursor.dir/vnd.geodb.area";
                break;
            case ROUTE_AREA_ID:
                type = "vnd.android.cursor.item/vnd.geodb.area";
                break;
            case ROUTE_GRIDS:
                type = "vnd.android.cursor.dir/vnd.geodb.grid";
                break;
            case ROUTE_GRID_ID:
                // openGridFile compares the result of getType against this exact string, so the
                // two must change together.
                type = "vnd.android.cursor.item/vnd.geodb.grid";
                break;
            case ROUTE_CUSTOM_SRS:
                type = "vnd.android.cursor.dir/vnd.geodb.srs.custom";
                break;
            case ROUTE_CUSTOM_SRS_ID:
                type = "vnd.android.cursor.item/vnd.geodb.srs.custom";
                break;
            default:
                // Album, note, geometry, composer and unmatched URIs get their type from the
                // superclass.
                type = super.getType(uri);
                break;
        }
        return type;
    }
    //endregion

    //region query
    /**
     * {@inheritDoc}.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        GeoLog.debugIfLoggable(TAG, "query() uri=" + uri + " proj=" + projection + " sel=" + selection + ", selArgs=" + Arrays.toString(selectionArgs) + ", sort=" + sortOrder);

        // Getting the database first also runs initialize() if needed, and gridManager below
        // depends on that.
        SQLiteDatabase db = getReadableDatabase();
        final int match = URI_MATCHER.match(uri);

        // Uses the two-argument buildQuery, the only variant that joins datums to ellipsoids,
        // prime meridians and areas. delete and update use the single-argument variant, which
        // reads datums alone.
        QueryBuilder builder = buildQuery(uri, match);
        Cursor retVal;
        if (builder != null) {
            // Any non-empty value turns DISTINCT on. For example, ?distinct=1 and even
            // ?distinct=false both enable it, and only a missing or empty parameter leaves it off.
            boolean distinct = !TextUtils.isEmpty(uri.getQueryParameter("distinct"));
            String limit = getQueryParam(uri, "limit", false);

            // The refresh runs before the select, so the rows read afterwards include whatever
            // changes refreshGrids makes to the grids table.
            if (match == ROUTE_GRID_ID || match == ROUTE_GRIDS) {
                //each time you do a query against grids do a refresh
                gridManager.refreshGrids(getDatabase());
            }

            retVal = builder.where(selection, selectionArgs)
                    .query(db, distinct, projection, sortOrder, limit);
            // Tell the cursor what URI to watch, so it knows when its source data changes
            if (retVal != null) {
                // Registering the request URI lets the notifyChange calls in insert, update and
                // delete invalidate this cursor.
                retVal.setNotificationUri(getContext().getContentResolver(), uri);
            }
        } else {
            // A null builder means the route is not one of this class's tables.
            retVal = super.query(uri, projection, selection, selectionArgs, sortOrder);
        }
        return retVal;
    }
    //endregion

    //region insert
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        GeoLog.debugIfLoggable(TAG, "insert() uri=" + uri + ", values=" + values);

        SQLiteDatabase db = getWritableDatabase();
        final int match = URI_MATCHER.match(uri);

        Uri retVal = null;
        long recId;
        // Only the ellipsoid, datum, custom SRS and grid collections accept inserts here.
        // Projections, prime meridians, areas and all single-item URIs fall to the superclass.
        switch (match) {
            case ROUTE_ELLIPSOIDS:
                // insertOrThrow raises SQLException on failure instead of returning -1. On success
                // the new row id is turned into a string and used to build the item URI; for
                // example, row 42 yields the ellipsoid item URI for id "42".
                recId = db.insertOrThrow("ellipsoids", null, values);
                if (recId != -1) {
                    notifyChange(uri, true);
                    retVal = EllipsoidContract.buildEllipsoidUri(String.valueOf(recId));
                }
                break;
            case ROUTE_DATUMS:
                recId = db.insertOrThrow("datums", null, values);
                if (recId != -1) {
                    notifyChange(uri, true);
                    retVal = DatumContract.buildDatumUri(String.valueOf(recId));
                }
                break;
            case ROUTE_CUSTOM_SRS:
                recId = db.insertOrThrow("srs", null, values);
                if (recId != -1) {
                    notifyChange(uri, true);
                    // The same SRS row is also exposed under CustomSrsUri, so observers of that
                    // item URI are told about the new row as well.
                    notifyChange(CustomSrsUri.buildUri(String.valueOf(recId)), true);
                    retVal = CustomSrsContract.buildCustomSrsUri(String.valueOf(recId));
                }
                break;
            case ROUTE_GRIDS:
                recId = db.insertOrThrow("grids", null, values);
                if (recId != -1) {
                    notifyChange(uri, true);
                    retVal = GridContract.buildGridUri(String.valueOf(recId));
                }
                break;
            default:
                retVal = super.insert(uri, values);
                break;
        }
        return retVal;
    }


    //endregion

    //region delete
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        GeoLog.debugIfLoggable(TAG, "delete() uri=" + uri + " sel=" + selection + ", selArgs=" + Arrays.toString(selectionArgs));

        SQLiteDatabase db = getWritableDatabase();
        int retVal;

        // The single-argument variant is used, so a datum delete targets the datums table alone
        // and not the join used by query.
        QueryBuilder builder = buildQuery(uri);
        if (builder != null) {
            final int match = URI_MATCHER.match(uri);
            //the grid file name must be read before its row is deleted
            int gridFileResult = (match == ROUTE_GRID_ID) ? deleteGridFile(selection, selectionArgs, db, buildQuery(uri), -1) : -1;
            // The number of rows removed is what the caller receives, unless the grid case below
            // replaces it.
            retVal = builder.where(selection, selectionArgs).delete(db);
            notifyChange(uri, true);

            //region notify other related URIs that shows the same data
            switch (match) {
                case ROUTE_CUSTOM_SRS_ID: //custom_srs
                    // Custom SRS rows are also visible through CustomSrsUri's collection URI, so
                    // its observers are notified too.
                    notifyChange(CustomSrsUri.CONTENT_URI, true);
                    break;
                case ROUTE_GRID_ID: //grids
                    //when we delete the grid, we do delete the grid file too!
                    retVal = (gridFileResult != -1) ? gridFileResult : retVal;
                    break;
                default:
                    //no-op
                    break;
            }
            //endregion
        } else {
            retVal = super.delete(uri, selection, selectionArgs);
        }
        return retVal;
    }

    /**
     * Delete the grid binary file, looking first in the grids folder and then
     * in the geoids folder.
     *
     * @param selection     the SQL select statement used to delete the grid
     * @param selectionArgs the SQL select statement args used to delete the grid
     * @param db            a valid readable SQLiteDatabase
     * @param queryBuilder  a query builder that can translate the selection and selecgtionArgs to an URI
     * @param oldResult     the old value to return if no single grid file name is found
     * @return 1 if the grid binary file has been deleted, 0 if it could not be deleted,
     * the oldResult value if no single grid file name is found
     */
    private int deleteGridFile(String selection, String[] selectionArgs,
                               SQLiteDatabase db, QueryBuilder queryBuilder,
                               int oldResult) {
        // Runs a full select with the delete's selection. The file is touched only when exactly
        // one row matches, so a selection matching several grids or none returns oldResult and
        // leaves all files in place.
        int retVal;
        Cursor result = queryBuilder.where(selection, selectionArgs).query(db, false, null, null, null);
        // moveToFirst is tested after the count, so the row read below is known to exist.
        if (result != null && result.getCount() == 1 && result.moveToFirst()) {
            //get the file name
            String gridFileName = result.getString(result.getColumnIndexOrThrow("_filename"));
            if (!TextUtils.isEmpty(gridFileName)) {
                //do a attempt to delete the grid in the 'grid' folder
                File gridFileDir = gridManager.getGridsFolder();
                File gridFile = new File(gridFileDir, gridFileName);
                // File.delete returns false both when the file is absent and when it cannot be
                // removed. Either way the search falls through to the geoids folder.
                boolean deleteSucceeded = gridFile.delete();
                if (deleteSucceeded) {
                    retVal = 1;
                } else {
                    //do the same in the 'geoid' folder
                    File geoidFileDir = gridManager.getGeoidsFolder();
                    gridFile = new File(geoidFileDir, gridFileName);
                    deleteSucceeded = gridFile.delete();
                    // 0 is returned only when the name was found in the row but neither folder's
                    // copy could be deleted.
                    retVal = (deleteSucceeded) ? (1) : (0);
                }
            } else {
                retVal = oldResult;
            }
        } else {
            retVal = oldResult;
        }
        return retVal;
    }
    //endregion

    //region update
    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        GeoLog.debugIfLoggable(TAG, "update() uri=" + uri + " values=" + values + ", sel=" + selection + ", selArgs=" + Arrays.toString(selectionArgs));

        SQLiteDatabase db = getWritableDatabase();

        int retVal;
        QueryBuilder builder = buildQuery(uri);
        if (builder != null) {
            // The number of rows changed is returned. The single-argument builder keeps datum
            // updates on the datums table alone.
            retVal = builder.where(selection, selectionArgs).update(db, values);
            notifyChange(uri, true);

            //region notify other related URIs that shows the same data
            final int match = URI_MATCHER.match(uri);
            switch (match) {
                case ROUTE_CUSTOM_SRS_ID: //custom_srs
                    // The SRS id is parsed from the request URI so the matching CustomSrsUri item
                    // is notified. The collection route gets no extra notification.
                    notifyChange(CustomSrsUri.buildUri(CustomSrsContract.parseCustomSrsId(uri)), true);
                    break;
                default:
                    //no-op
                    break;
            }
            //endregion
        } else {
            retVal = super.update(uri, values, selection, selectionArgs);
        }
        return retVal;
    }
    //endregion


    //region utility functions
    /**
     * {@inheritDoc}.
     */
    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        GeoLog.debugIfLoggable(TAG, "openFile() uri=" + uri + " mode=" + mode);

        if (!isInitialized())
            initialize();

        // Only single grid URIs can be opened. Every other route, including the grids collection,
        // throws IllegalArgumentException.
        switch (URI_MATCHER.match(uri)) {
            case ROUTE_GRID_ID:
                return openGridFile(uri, mode);
            default:
                throw new IllegalArgumentException("Unsupported URI: " + uri);
        }
    }

    /**
     * Opens the grid file, if any. Returns NULL if the grid entry has no file name.
     *
     * @param uri  must point to only one grid uri, formatted like 'content://../../grid/3'
     * @param mode the open mode
     * @return a ParcelFileDescriptor for the opened grid file, or NULL if the entry has no file name
     * @throws FileNotFoundException if no single entry is found or if file cannot be opened successfully
     */
    protected final ParcelFileDescriptor openGridFile(Uri uri, String mode) throws FileNotFoundException {
        // openGridFile is protected and can be called without openFile's route check, so it
        // validates the URI again through getType.
        String type = getType(uri);
        if (!"vnd.android.cursor.item/vnd.geodb.grid".equals(type)) {
            //it has no sense to use the openFile() method with collections, at least for now
            throw new IllegalStateException("Non-grid files are not supported yet!");
        }

        //querying for a single item
        Cursor cursor = query(uri, new String[]{"_filename", "grid_type"}, null, null, null);
        // Goes through this provider's own query(), which refreshes the grids and applies the
        // grid_id condition. A null cursor is treated as zero rows and reported as "No entry".
        int count = (cursor != null) ? (cursor.getCount()) : (0);
        if (count != 1) {
            //depending on the cursor status, close it or not.
            //in case count == 1, we do NOT close it yet
            if (cursor != null) {
                cursor.close();
            }
            if (count == 0) {
                throw new FileNotFoundException("No entry for " + uri);
            } else {
                throw new FileNotFoundException("Multiple items at " + uri);
            }
        }

        //moving to first entry
        cursor.moveToFirst();
        //get the file name and the grid type too
        String gridFileName = cursor.getString(0);

        ParcelFileDescriptor retVal = null;
        if (gridFileName != null) {
            // The column indexes follow the projection passed to query: index 0 is _filename and
            // index 1 is grid_type.
            String gridSourceType = cursor.getString(1);
            cursor.close();
            // The stored grid type is passed along with the file name so that GridManager resolves
            // where the file lives.
            File gridFile = gridManager.getGridFile(gridFileName, gridSourceType);
            // The string mode is converted by GeoUtils into the int flags that
            // ParcelFileDescriptor.open takes.
            retVal = ParcelFileDescriptor.open(gridFile, GeoUtils.parseFileMode(mode));
        }

        return retVal;
    }
    //endregion

    //region superclass override
    @Override
    public ContentProviderResult[] applyBatch(ArrayList<ContentProviderOperation> operations)
            throws OperationApplicationException {
        GeoLog.debugIfLoggable(TAG, "applyBatch()");

        // All operations share one transaction on the writable database. If any apply() throws,
        // setTransactionSuccessful is never reached and the endTransaction in finally rolls
        // everything back.
        final SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            final int size = operations.size();
            final ContentProviderResult[] results = new ContentProviderResult[size];
            for (int i = 0; i < size; i++) {
                // Each operation receives the results gathered so far and its own index, which is
                // how ContentProviderOperation back-references resolve ids created by earlier
                // operations in the batch.
                results[i] = operations.get(i).apply(this, results, i);
            }
            db.setTransactionSuccessful();
            return results;
        } finally {
            db.endTransaction();
        }
    }
    //endregion

    //region buildQuery
    /**
     * Build and return a {@link QueryBuilder} that will query the
     * proper tables, narrowing the results to only those relevant to the
     * given {@link Uri}.
     */
    private QueryBuilder buildQuery(Uri uri) {
        // Returns null for every route it does not list, which tells delete and update to pass the
        // URI to the superclass. Unlike the two-argument variant, the datum routes read the datums
        // table alone. SQLite UPDATE and DELETE act on a single table, so the joined FROM clause
        // could not serve them.
        QueryBuilder builder = new QueryBuilder();

        QueryBuilder retVal = null;
        switch (URI_MATCHER.match(uri)) {
            case ROUTE_PROJECTIONS:  //projection
                retVal = builder.from("projections");
                break;
            case ROUTE_PROJECTION_ID: //projection
                // The id parsed from the URI is bound as a ? argument rather than pasted into the
                // SQL.
                String projId = ProjectionContract.parseProjectionId(uri);
                retVal = builder.from("projections").where("proj_id=?", new String[]{projId});
                break;
            case ROUTE_PROJECTION_SHORTNAME: //projection
                String projShortName = ProjectionContract.parseProjectionShortname(uri);
                retVal = builder.from("projections").where("proj_short_name=?", new String[]{projShortName});
                break;
            case ROUTE_ELLIPSOIDS:  //ellipsoid
                retVal = builder.from("ellipsoids");
                break;
            case ROUTE_ELLIPSOID_ID: //ellipsoid
                String ellId = EllipsoidContract.parseEllipsoidId(uri);
                retVal = builder.from("ellipsoids").where("ellipsoid_id=?", new String[]{ellId});
                break;
            case ROUTE_DATUMS:   //datums
                retVal = builder.from("datums");
                break;
            case ROUTE_DATUM_ID:   //datum
                String dtId = DatumContract.parseDatumId(uri);
                retVal = builder.from("datums").where("datum_id=?", new String[]{dtId});
                break;
            case ROUTE_PRIME_MERIDIANS: //prime meridian
                retVal = builder.from("prime_meridians");
                break;
            case ROUTE_PRIME_MERIDIAN_ID: //prime meridian
                String primem_id = PrimeMeridianContract.parsePrimeMeridianId(uri);
                retVal = builder.from("prime_meridians").where("prime_meridian_id=?", new String[]{primem_id});
                break;
            case ROUTE_AREAS: //area
                retVal = builder.from("areas");
                break;
            case ROUTE_AREA_ID: //area
                String area_id = AreaContract.parseAreaId(uri);
                retVal = builder.from("areas").where("area_id=?", new String[]{area_id});
                break;
            case ROUTE_GRIDS: //grid
                retVal = builder.from("grids");
                break;
            case ROUTE_GRID_ID: //grid
                String grid_id = GridContract.parseGridId(uri);
                retVal = builder.from("grids").where("grid_id=?", new String[]{grid_id});
                break;
            case ROUTE_CUSTOM_SRS: //custom_srs
                retVal = builder.from("srs");
                break;
            case ROUTE_CUSTOM_SRS_ID: //custom_srs
                String srsId = CustomSrsContract.parseCustomSrsId(uri);
                retVal = builder.from("srs").where("srs_id=?", new String[]{srsId});
                break;
            default:
                retVal = null;
                break;
        }
        return retVal;
    }

    /**
     * Takes the match code that query() already computed, so the URI is matched only once. It
     * differs from the single-argument variant only in the datum routes.
     */
    private QueryBuilder buildQuery(Uri uri, int match) {
        QueryBuilder builder = new QueryBuilder();

        QueryBuilder retVal = null;
        switch (match) {
            case ROUTE_PROJECTIONS:  //projection
                retVal = builder.from("projections");
                break;
            case ROUTE_PROJECTION_ID: //projection
                String projId = ProjectionContract.parseProjectionId(uri);
                retVal = builder.from("projections").where("proj_id=?", new String[]{projId});
                break;
            case ROUTE_PROJECTION_SHORTNAME: //projection
                String projShortName = ProjectionContract.parseProjectionShortname(uri);
                retVal = builder.from("projections").where("proj_short_name=?", new String[]{projShortName});
                break;
            case ROUTE_ELLIPSOIDS:  //ellipsoid
                retVal = builder.from("ellipsoids");
                break;
            case ROUTE_ELLIPSOID_ID: //ellipsoid
                String ellId = EllipsoidContract.parseEllipsoidId(uri);
                retVal = builder.from("ellipsoids").where("ellipsoid_id=?", new String[]{ellId});
                break;
            // The LEFT OUTER joins keep every datum, even one whose ellipsoid, prime meridian or
            // area id has no matching row; those columns then come back null. using() is given
            // each id name shared across the joined tables together with datums, so that column
            // name resolves to a single table.
            case ROUTE_DATUMS:   //datums
                //UGLY! adjust columns with same names with table name
                retVal = builder.from("datums LEFT OUTER JOIN ellipsoids ON datums.ellipsoid_id = ellipsoids.ellipsoid_id LEFT OUTER JOIN prime_meridians ON datums.prime_meridian_id = prime_meridians.prime_meridian_id LEFT OUTER JOIN areas ON datums.area_of_use_id = areas.area_id")
                        .using("ellipsoid_id", "datums")
                        .using("prime_meridian_id", "datums")
                        .using("area_id", "datums");
                break;
            case ROUTE_DATUM_ID:   //datum
                //UGLY! adjust columns with same names with table name
                String dtId = DatumContract.parseDatumId(uri);
                // The same join as the collection route, narrowed to a single datum_id.
                retVal = builder.from("datums LEFT OUTER JOIN ellipsoids ON datums.ellipsoid_id = ellipsoids.ellipsoid_id LEFT OUTER JOIN prime_meridians ON datums.prime_meridian_id = prime_meridians.prime_meridian_id LEFT OUTER JOIN areas ON datums.area_of_use_id = areas.area_id")
                        .using("ellipsoid_id", "datums")
                        .using("prime_meridian_id", "datums")
                        .using("area_id", "datums")
                        .where("datum_id=?", new String[]{dtId});
                break;
            case ROUTE_PRIME_MERIDIANS: //prime meridian
                retVal = builder.from("prime_meridians");
                break;
            case ROUTE_PRIME_MERIDIAN_ID: //prime meridian
                String primem_id = PrimeMeridianContract.parsePrimeMeridianId(uri);
                retVal = builder.from("prime_meridians").where("prime_meridian_id=?", new String[]{primem_id});
                break;
            case ROUTE_AREAS: //area
                retVal = builder.from("areas");
                break;
            case ROUTE_AREA_ID: //area
                String area_id = AreaContract.parseAreaId(uri);
                retVal = builder.from("areas").where("area_id=?", new String[]{area_id});
                break;
            case ROUTE_GRIDS: //grid
                retVal = builder.from("grids");
                break;
            case ROUTE_GRID_ID: //grid
                String grid_id = GridContract.parseGridId(uri);
                retVal = builder.from("grids").where("grid_id=?", new String[]{grid_id});
                break;
            case ROUTE_CUSTOM_SRS: //custom_srs
                retVal = builder.from("srs");
                break;
            case ROUTE_CUSTOM_SRS_ID: //custom_srs
                String srsId = CustomSrsContract.parseCustomSrsId(uri);
                retVal = builder.from("srs").where("srs_id=?", new String[]{srsId});
                break;
            default:
                retVal = null;
                break;
        }
        return retVal;
    }
//endregion

    private Bundle transformPointSrid(Bundle args) {
        // x and y must be finite Double values. A NaN or infinite value aborts with
        // IllegalArgumentException before any database work.
        double inX = (Double) getRequiredParam(args, "x");
        if (Double.isInfinite(inX) || Double.isNaN(inX))
            throw new IllegalArgumentException("transformPointSRID(): x is NaN or infinite");
        double inY = (Double) getRequiredParam(args, "y");
        if (Double.isInfinite(inY) || Double.isNaN(inY))
            throw new IllegalArgumentException("transformPointSRID(): y is NaN or infinite");
        double inZ = (Double) getRequiredParam(args, "z");
        //z may contain NaN or infinite because it is optional
        if (Double.isInfinite(inZ) || Double.isNaN(inZ))
            inZ = 0;
        // Both SRIDs must be present in the bundle as Integer values.
        int sourceSrid = (Integer) getRequiredParam(args, "sourceSRID");
        int targetSrid = (Integer) getRequiredParam(args, "targetSRID");

        GeoCoordDatabaseHelper db = getDatabase();
        SQLiteDatabase dbh = db.getReadableDatabase();

        //checks the required grid files for both input srid AND output srid
        int errorCode = gridManager.checkSridGrids(dbh, sourceSrid);
        // Source grids are checked before target grids, and the first non-zero code returns at
        // once. In that case only resultErrorCode is set, and no coordinate keys are written.
        if (errorCode != 0) {
            args.putInt("resultErrorCode", errorCode);
            return args;
        } else {
            errorCode = gridManager.checkSridGrids(dbh, targetSrid);
            if (errorCode != 0) {
                args.putInt("resultErrorCode", errorCode);
                return args;
            }
        }

        Cursor cursor = null;

        // The numbers are concatenated as Java double text. For example, x=12.5, y=41.9, z=0,
        // source 4326 and target 3857 give MakePointZ(12.5,41.9,0.0,4326) transformed to 3857. The
        // outer select then splits the result into x, y and z columns.
        String sql = "SELECT X(result) as x, Y(result) as y, Z(result) as z FROM (select Transform(MakePointZ(" + inX + "," + inY + "," + inZ + "," + sourceSrid + "), " + targetSrid + ") as result);";
        String transformError;
        try {
            //we MUST synchronize here because PJ uses a global error state
            synchronized (this) {
                // The query runs under the provider lock, and PJ's global error is read and
                // cleared inside the same block. This keeps another thread's transform from
                // overwriting or clearing it in between.
                cursor = dbh.rawQuery(sql, null);
                errorCode = PJ.getGlobalLastErrorCode();
                transformError = PJ.getGlobalLastErrorString();
                PJ.clearGlobalLastError();
            }
            //check result code
            if (errorCode == 0 && transformError == null) {
                // Codes are chosen in this order: no cursor, then no row, then a null coordinate.
                // If a row exists with only z null, x and y are still written below alongside code
                // -1002.
                if (cursor == null)
                    errorCode = -1000; //no cursor
                else if (cursor.getCount() == 0 || !cursor.moveToFirst())
                    errorCode = -1001; //no entry
                else if (cursor.isNull(0) || cursor.isNull(1) || cursor.isNull(2))
                    errorCode = -1002; //missing coordinate
                //now read results if there is any result
                if (!cursor.isNull(0)) {
                    args.putDouble("resultX", cursor.getDouble(0));
                }
                if (!cursor.isNull(1)) {
                    args.putDouble("resultY", cursor.getDouble(1));
                }
                if (!cursor.isNull(2)) {
                    args.putDouble("resultZ", cursor.getDouble(2));
                }
            }
        } finally {
            GeoUtils.closeCursorQuietly(cursor);
        }
        //place error values into bundle before returning
        args.putInt("resultErrorCode", errorCode);
        // resultErrorCode is always set on this path and is 0 on success. A message is added only
        // when PJ reported one.
        if (transformError != null) {
            args.putString("resultErrorMessage", transformError);
        }
        // The caller's own Bundle comes back, so the input keys are returned alongside the result
        // keys.
        return args;
    }

    /**
     * Uses the same input rules as transformPointSrid, but the source and target are Proj.4
     * definition strings and PJ transforms the point directly, without SQL.
     */
    private Bundle transformPointProj4(Bundle args) {
        double inX = (Double) getRequiredParam(args, "x");
        if (Double.isInfinite(inX) || Double.isNaN(inX))
            throw new IllegalArgumentException("TransformPointProj4(): x is NaN or infinite");
        double inY = (Double) getRequiredParam(args, "y");
        if (Double.isInfinite(inY) || Double.isNaN(inY))
            throw new IllegalArgumentException("TransformPointProj4(): y is NaN or infinite");
        double inZ = (Double) getRequiredParam(args, "z");
        //z may contain NaN or infinite because it is optional
        if (Double.isInfinite(inZ) || Double.isNaN(inZ))
            inZ = 0;

        // PJ.transform overwrites this array in place, so after a successful transform it holds
        // the target x, y and z.
        double[] coords = new double[]{inX, inY, inZ};

        String sourceProj4 = (String) getRequiredParam(args, "sourceProj4");
        String targetProj4 = (String) getRequiredParam(args, "targetProj4");
        int errorCode = 0;
        String transformError = null;

        //checks the required grid files for both source and target definitions
        errorCode = gridManager.checkProj4Grids(sourceProj4);
        if (errorCode != 0) {
            args.putInt("resultErrorCode", errorCode);
            return args;
        } else {
            errorCode = gridManager.checkProj4Grids(targetProj4);
            if (errorCode != 0) {
                args.putInt("resultErrorCode", errorCode);
                return args;
            }
        }

        try {
            //perform transform
            //MUST be sync because PJ uses a global error state
            synchronized (this) {
                // The arguments 3, coords, 0, 1 describe three values per point, starting at
                // offset 0, for one point. Both PJ objects are built inside the lock, so a bad
                // definition raises PJException here.
                new PJ(sourceProj4).transform(new PJ(targetProj4), 3, coords, 0, 1);
                errorCode = PJ.getGlobalLastErrorCode();
                transformError = PJ.getGlobalLastErrorString();
                PJ.clearGlobalLastError();
            }
            //now check result code
            if (errorCode == 0 && transformError == null) {
                args.putDouble("resultX", coords[0]);
                args.putDouble("resultY", coords[1]);
                args.putDouble("resultZ", coords[2]);
            }
        } catch (PJException pjexc) {
            // A PJException may leave no global code set. -200 is then substituted so that a
            // failed transform never reports code 0.
            errorCode = PJ.getGlobalLastErrorCode();
            PJ.clearGlobalLastError();
            if (errorCode == 0) errorCode = -200;
            transformError = pjexc.getMessage();
        } finally {
            // Runs even when PJException was caught, so the caller always receives
            // resultErrorCode.
            args.putInt("resultErrorCode", errorCode);
            if (transformError != null) {
                args.putString("resultErrorMessage", transformError);
            }
        }
        return args;
    }

    /**
     * Reprojects the coordinate columns of a delimited text file into an output file using
     * SpatiaLite's VirtualText and plain SQL. All the work is done inside one transaction on the
     * helper's readable connection.
     */
    private Bundle transformTxtCsv(Bundle args) {
        GeoCoordDatabaseHelper helper = getDatabase();
        SQLiteDatabase database = helper.getReadableDatabase();

        //1. check input file
        String inputFilePath = getRequiredParam(args, "inputFilePath");
        if (TextUtils.isEmpty(inputFilePath)) {
            throw new IllegalArgumentException("Null or empty file path");
        }
        // The input file must already exist. The output path is only checked for emptiness, and
        // dumpTxtTab writes to it later.
        File inputFile = new File(inputFilePath);
        if (!inputFile.exists())
            throw new IllegalArgumentException("Cannot find file " + inputFilePath);
        //2. check output file
        String outputFilePath = getRequiredParam(args, "outputFilePath");
        if (TextUtils.isEmpty(outputFilePath)) {
            throw new IllegalArgumentException("Null or emptry file path");
        }
        //3. check file charset and transform charset to cp format for SpatiaLite
        String fileIntCharset = args.getString("fileEncoding");
        if (TextUtils.isEmpty(fileIntCharset)) {
            throw new IllegalArgumentException("Invalid file charset encoding");
        }
        // The converted charset is used both by VirtualText to read the input and by dumpTxtTab to
        // write the output.
        String fileCharset = GeoUtils.toCpCharset(fileIntCharset);

        //4. check other data
        String decSep = args.getString("decimalSeparator");
        // A missing value defaults to POINT. Anything other than POINT or COMMA, compared without
        // case, is rejected. The accepted value is inserted into the VirtualText arguments
        // unchanged, so "comma" stays lowercase.
        if (decSep == null) {
            decSep = "POINT";
        } else {
            if (!(decSep.equalsIgnoreCase("POINT") || decSep.equalsIgnoreCase("COMMA"))) {
                throw new IllegalArgumentException("Invalid decimal separator. Must be " + "POINT" + " or " + "COMMA" + ".");
            }
        }
        String txtSep = args.getString("textSeparator");
        // Same rule as the decimal separator: DOUBLEQUOTE by default, and only SINGLEQUOTE or
        // DOUBLEQUOTE in any case are accepted.
        if (txtSep == null) {
            txtSep = "DOUBLEQUOTE";
        } else {
            if (!(("SINGLEQUOTE".equalsIgnoreCase(txtSep) || "DOUBLEQUOTE".equalsIgnoreCase(txtSep)))) {
                throw new IllegalArgumentException("Invalid text separator. Must be " + "SINGLEQUOTE" + ", " + "DOUBLEQUOTE" + ".");
            }
        }
        // Must be stored as a Character. A tab becomes the keyword TAB, and any other character is
        // wrapped in single quotes; a semicolon, for example, becomes ';'.
        Character fieldSep = getRequiredParam(args, "fieldSeparator");

        // startRow must be at least 0 and numRows at least 1. For example, startRow 10 with
        // numRows 5 keeps the rows whose rowno is 10 through 14.
        int startRow = (Integer) getRequiredParam(args, "startRow");
        if (startRow < 0)
            throw new IllegalArgumentException("Invalid value of PARAM_START_ROW");
        int numRows = (Integer) getRequiredParam(args, "numRows");
        if (numRows <= 0)
            throw new IllegalArgumentException("Invalid value of PARAM_NUM_ROWS");
        // A missing flag means false, which is written as 0 in the VirtualText arguments.
        boolean colNames = args.getBoolean("hasColumnNames", false);

        int srcSrid = (Integer) getRequiredParam(args, "sourceSRID");
        int trgSrid = (Integer) getRequiredParam(args, "targetSRID");

        //5. check grid files for both source and target SRID
        int errorCode = gridManager.checkSridGrids(database, srcSrid);
        // Same two-step grid check as transformPointSrid. The first failing SRID's code is
        // returned before any table is created.
        if (errorCode != 0) {
            args.putInt("resultErrorCode", errorCode);
            return args;
        } else {
            errorCode = gridManager.checkSridGrids(database, trgSrid);
            if (errorCode != 0) {
                args.putInt("resultErrorCode", errorCode);
                return args;
            }
        }

        // x and y column names are required, while z is optional and may be absent or empty.
        String xColName = getRequiredParam(args, "xColumnName");
        String yColName = getRequiredParam(args, "yColumnName");
        String zColName = args.getString("zColumnName");

        //we quote column names, after trimming them
        xColName = GeoUtils.quote(xColName.trim());
        yColName = GeoUtils.quote(yColName.trim());
        if (!TextUtils.isEmpty(zColName)) {
            zColName = GeoUtils.quote(zColName.trim());
        }

        //(1) create a virtual table with text/csv data
        String createInput = "CREATE VIRTUAL TABLE input USING VirtualText(" + DatabaseUtils.sqlEscapeString(inputFilePath) +
                ", " + fileCharset + ", " + (colNames ? "1" : "0") + ", " + decSep + ", " + txtSep + ", " +
                (fieldSep == '\t' ? "TAB" : "'" + fieldSep + "'") + ");";
        //(2) point geometry built from the coordinate columns
        String geom;
        // Without a z column a 2D point is built and no Z value is read back. With one, MakePointZ
        // carries the height through Transform.
        if (TextUtils.isEmpty(zColName)) {
            geom = "MakePoint(CAST(" + xColName + " AS REAL), CAST(" + yColName + " AS REAL), " + srcSrid + ")";
        } else {
            geom = "MakePointZ(CAST(" + xColName + " AS REAL), CAST(" + yColName + " AS REAL), CAST(" + zColName + " AS REAL), " + srcSrid + ")";
        }
        //(3) a mirror table (with all original attribute fields) only for rows in range [startrow;startrow+numrows-1]
        String createOutput = "CREATE TEMP TABLE temp_output AS SELECT * FROM input WHERE rowno >= " + startRow + " AND rowno <= " + (startRow + numRows - 1);
        //(4) transformed geometries
        String createGeom = "CREATE TEMP TABLE temp_geom AS SELECT rowno, Transform(" + geom + ", " + trgSrid + ") as geom FROM input;";
        //(5) then update x and y columns in output with transformed value
        String updateOutput = "UPDATE temp_output SET " +
                xColName + "=(select X(geom) from temp_geom where temp_geom.rowno=temp_output.rowno), " +
                yColName + "=(select Y(geom) from temp_geom where temp_geom.rowno=temp_output.rowno)";

        //z coordinates are transformed only if available
        if (!TextUtils.isEmpty(zColName)) {
            // TEMP_GEOM written in upper case still names temp_geom, because SQLite table names
            // are case-insensitive.
            updateOutput += ", " + zColName + "=(select Z(geom) from TEMP_GEOM where temp_geom.rowno=temp_output.rowno)";
        }

        try {
            // The statement order matters. Stale tables are dropped first, input must exist before
            // temp_output and temp_geom copy from it, and both must exist before the UPDATE joins
            // them by rowno. temp_geom transforms every input row, but the correlated subqueries
            // read only the rownos kept in temp_output.
            database.beginTransaction();
            //first clean any previous temporary table
            database.execSQL("DROP TABLE IF EXISTS input;");
            database.execSQL("DROP TABLE IF EXISTS temp_geom;");
            database.execSQL("DROP TABLE IF EXISTS temp_output;");

            database.execSQL(createInput);
            database.execSQL(createOutput);
            database.execSQL(createGeom);
            database.execSQL(updateOutput);
            //then copy the resulting table in the output file
            database.dumpTxtTab(outputFilePath, "SELECT * FROM temp_output ORDER BY rowno", fileCharset);
            GeoLog.info(TAG, "Transform completed successfully!");
            // Reached only after the dump succeeds. An SQLException skips it, so endTransaction
            // rolls the work back.
            database.setTransactionSuccessful();
        } catch (SQLException ex) {
            //db.endTransaction() will NOT commit changes because the transaction is not marked successful
            GeoLog.error(TAG, "Failed to transform CSV/TXT file", ex);
            // SQL failure is reported by storing the exception under "exception" in the returned
            // Bundle instead of throwing. A successful run adds no result key at all.
            args.putSerializable("exception", ex);
        } finally {
            GeoUtils.closeCursorQuietly(null);
            GeoUtils.closeQuietly(null);
            // Always closes the transaction begun above, committing only if it was marked
            // successful.
            database.endTransaction();
        }
        return args;
    }

    /**
     * Reads any Bundle value and returns it as the type the caller assigns it to. A missing key or
     * an explicit null value throws IllegalArgumentException naming the key.
     */
    private static <T> T getRequiredParam(Bundle args, String paramName) {
        try {
            final T value = (T) args.get(paramName);
            if (value == null) {
                throw new IllegalArgumentException("Missing required parameter: " + paramName);
            }
            return value;
        } catch (ClassCastException cex) {
            throw new IllegalArgumentException("Incorrect type of parameter " + paramName);
        }
    }
}
