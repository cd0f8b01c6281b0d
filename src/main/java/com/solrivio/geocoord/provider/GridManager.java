/*
 * Keeps the grids table of the coordinate database in step with the grid and geoid files in app
 * storage, and reports whether a PROJ definition needs such files. refreshGrids points PROJ at the
 * two storage folders and then reconciles. Table rows whose files are gone are restored from
 * bundled assets or deleted. Stray files are registered through importGrid, which validates them,
 * copies them into storage and records their size and MD5. One lazily created instance holds the
 * context, and its autoImporting flag refuses a nested reconcile while one is in progress.
 */
package com.solrivio.geocoord.provider;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.solrivio.common.util.IoUtils;
import com.solrivio.geocoord.data.Grid;
import com.solrivio.geocoord.data.GridCatalog;
import com.solrivio.geoworld.GeoWorldApp;
import com.solrivio.geoworld.storage.FileStorage;
import com.solrivio.geoworld.util.FileUtils;
import com.solrivio.geoworld.util.GeoLog;
import com.solrivio.geoworld.util.QueryBuilder;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.DigestInputStream;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.regex.Pattern;

import org.proj4.GridInfo;
import org.proj4.PJ;
import org.proj4.PJException;
import org.spatialite.database.SQLiteDatabase;

public class GridManager {
    /**
     * Allows 1 to 100 characters drawn from word characters, whitespace, parentheses, square
     * brackets, hyphen, comma, period, colon, semicolon and both quote marks; "ntv2_0.gsb"
     * matches, while "sub/ntv2.gsb" fails because a slash is not in the set.
     */
    private static final Pattern GRID_NAME_PATTERN = Pattern.compile("^[\\w\\s()\\[\\]\\-\\,\\.\\:\\;\\\"\\']{1,100}$");

    private Context context;
    /**
     * True while autoImportGrids runs; it is set at its start and cleared in its finally block,
     * including on early returns and exceptions.
     */
    private boolean autoImporting;
    private static GridManager instance;

    /**
     * Builds the instance on first call with GeoWorldApp.getInstance() as context; later calls
     * return the same object.
     */
    public static GridManager getInstance() {
        if (instance == null) {
            instance = new GridManager(GeoWorldApp.getInstance());
        }

        return instance;
    }

    private GridManager(Context context) {
        this.context = context;
    }

    /**
     * Calls mkdirs on every call and ignores its result, so callers still test exists() or
     * canWrite() themselves.
     */
    public File getGridsFolder() {
        final FileStorage storage = GeoWorldApp.getStorage();
        final File gridsFolder = new File(storage.getFolderPath(FileStorage.GRIDS));
        gridsFolder.mkdirs();

        return gridsFolder;
    }

    /**
     * Geoidgrid files live in this folder, and every other grid type lives in the grids folder.
     */
    public File getGeoidsFolder() {
        final FileStorage storage = GeoWorldApp.getStorage();
        final File geoidsFolder = new File(GeoWorldApp.getStorage().getFolderPath(FileStorage.GEOIDS));
        geoidsFolder.mkdirs();

        return geoidsFolder;
    }

    /**
     * Synchronized on the manager, so one thread at a time sets the PROJ search paths (grids
     * folder, then geoids folder) and then reconciles.
     */
    protected synchronized boolean refreshGrids(GeoCoordDatabaseHelper dbHelper) {
        PJ.setSearchPaths(new String[] {
            getGridsFolder().getAbsolutePath(),
            getGeoidsFolder().getAbsolutePath()
        });
        return autoImportGrids(dbHelper);
    }

    /**
     * Checks if the specified SRS requires grid files and if required grids are installed.
     * @return non-negative return value means OK
     */
    public int checkSridGrids(SQLiteDatabase database, int srid) {
        // proj4text is read by position, so it must stay at index 1 of this array.
        String[] columns = new String[] {"srid", "proj4text"};
        String selection = "srid=?";
        String[] args = new String[] { String.valueOf(srid) };
        Cursor cursor = null;
        // error codes: -1000 query failed, -1003 srid not found
        int res = -1000;
        try {
            cursor = database.query("spatial_ref_sys", columns, selection, args, null, null, null);
            // A null cursor leaves res at -1000; an srid with no row in spatial_ref_sys gives
            // -1003.
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    String proj4 = cursor.getString(1);
                    // The result is then checkProj4Grids' code for that row, for example -1004
                    // when proj4text is empty.
                    res = checkProj4Grids(proj4);
                } else {
                    res = -1003;
                }
            }
        } finally {
            // Runs whether the query succeeds or throws.
            IoUtils.closeQuietly(cursor);
        }
        return res;
    }

    /**
     * Checks if grid files are required and if they are installed.
     * @return non-negative return value means OK
     */
    public int checkProj4Grids(final String proj4) {
        // error codes: -1004 empty proj4, -1005 grids folder missing, -1006 geoids folder missing
        if (TextUtils.isEmpty(proj4)) {
            return -1004;
        }

        // A result of 0 also covers definitions that need no grid files; individual grid files are
        // not looked for here.
        int res = 0;

        // These are plain substring tests. "+proj=longlat +nadgrids=conus" or any nad27 definition
        // needs the grids folder. A definition that also names geoidgrids checks only the grids
        // folder, because this branch wins.
        if (proj4.contains("nadgrids") || proj4.contains("proj=nad27")) {
            File gridsFolder = getGridsFolder();
            // getGridsFolder has already run mkdirs, so -1005 means the folder is still absent
            // after an attempt to create it.
            if (!gridsFolder.exists()) {
                res = -1005;
            }
        } else if (proj4.contains("geoidgrids")) {
            File geoidsFolder = getGeoidsFolder();
            if (!geoidsFolder.exists()) {
                res = -1006;
            }
        }

        return res;
    }

    /**
     * Automatically imports grids into grid registry.
     * @param dbHelper the database helper
     * @return false if an import is already running or a grid folder is not writable
     */
    private boolean autoImportGrids(GeoCoordDatabaseHelper dbHelper) {
        GeoLog.debugIfLoggable("GridManager", "autoImportGrids() called");
        if (autoImporting) {
            return false;
        }
        autoImporting = true;
        boolean res = true;
        try {
            final SQLiteDatabase readableDb = dbHelper.getReadableDatabase();
            // This snapshot of all grid rows serves both passes, so rows deleted in pass 1 still
            // count as known in pass 2.
            final Cursor c = new QueryBuilder().table("grids").query(readableDb, null, null);
            List<Grid> gridRecords = Grid.fromCursorList(c);
            final File gridsFolder = getGridsFolder();
            // Both folders must exist and be writable, since pass 1 may unpack assets into them;
            // otherwise nothing is reconciled and false is returned.
            if (gridsFolder == null || !gridsFolder.exists() || !gridsFolder.canWrite()) {
                GeoLog.error("GridManager", "Cannot write to grids folder " + gridsFolder);
                return false;
            }
            final File geoidsFolder = getGeoidsFolder();
            if (geoidsFolder == null || !geoidsFolder.exists() || !geoidsFolder.canWrite()) {
                GeoLog.error("GridManager", "Cannot write to geoids folder " + geoidsFolder);
                return false;
            }
            // grid names in storage
            final List<String> allNames = new ArrayList<String>();
            // One filter serves both folders, so allNames mixes names from both with no record of
            // which folder each came from.
            final GridFilter filter = new GridFilter(this);
            final String[] names = gridsFolder.list(filter);
            allNames.addAll(Arrays.asList(names));
            final String[] geoidNames = geoidsFolder.list(filter);
            allNames.addAll(Arrays.asList(geoidNames));

            // A failure to list the assets throws IllegalStateException out of this method.
            final HashSet<String> assetFiles = listAssets("grids");
            // 1. check existing grids
            for (Grid grid : gridRecords) {
                final String gridFileName = grid.getFilename();
                // This match is case-sensitive. A missing built-in grid that ships as an asset is
                // unpacked to the folder its type selects. A missing custom grid, or one with no
                // asset, has its row deleted by grid_id.
                if (!allNames.contains(gridFileName)) {
                    if (!grid.isCustom() && assetFiles.contains(gridFileName)) {
                        unpackAsset("grids", gridFileName, getGridFile(grid));
                    } else {
                        final int count = readableDb.delete("grids", "grid_id=?",
                            new String[] { String.valueOf(grid.getId()) });
                        // count is 1 only when a row was actually removed, so only real deletions
                        // are logged.
                        if (count == 1) {
                            GeoLog.info("GridManager", "Missing grid file " + grid.getFilename() + ". DB record deleted. ");
                        }
                    }
                }
            }

            // 2. add unknown files to the grids DB
            for (String gridFileName : allNames) {
                // -- skip files shipped as assets
                if (assetFiles.contains(gridFileName)) {
                    continue;
                }
                // -- check if it's already in DB
                boolean gridOnList = false;
                // This match is case-insensitive, unlike pass 1, so "NTV2.GSB" on disk matches a
                // record for "ntv2.gsb".
                for (Grid grid : gridRecords) {
                    if (gridFileName.equalsIgnoreCase(grid.getFilename())) {
                        gridOnList = true;
                    }
                }
                if (gridOnList) {
                    continue;
                }
                // -- get grid type using the file name as a hint
                String gridType = Grid.getGridType(gridFileName);
                // The type comes from the name alone; null means the file is ignored.
                if (gridType == null) {
                    // not a grid file; skip it
                    continue;
                }
                // -- import file into DB
                File folder = "geoidgrid".equalsIgnoreCase(gridType)? getGeoidsFolder() : getGridsFolder();
                // The path is rebuilt from the type, not from the folder the file was listed in:
                // geoidgrid looks in the geoids folder and any other type in the grids folder.
                final Uri uri = FileUtils.getUriFromFile(new File(folder, gridFileName));

                String name = GridCatalog.describeGrid(gridFileName);
                if (TextUtils.isEmpty(name)) {
                    name = gridFileName;
                }
                // importGrid signals rejection with IllegalArgumentException; swallowing it lets
                // the loop go on to the next file.
                try {
                    final Uri gridUri = importGrid(dbHelper, uri, gridFileName, name, gridType);
                    if (gridUri != null) {
                        GeoLog.info("GridManager", gridType + " '" + uri + "' successfully auto-imported as '" + name + "'");
                    }
                } catch (IllegalArgumentException e) {
                }
            }
        } finally {
            autoImporting = false;
        }
        // res is never changed after it is set to true, so false comes only from the early
        // returns.
        return res;
    }

    @SuppressLint("DefaultLocale")
    protected final Uri importGrid(GeoCoordDatabaseHelper dbHelper, Uri uri, String gridFileName, String gridName, String gridType) {
        // Argument checks run before any database or file access. The names must match
        // GRID_NAME_PATTERN. The URI must use the file scheme and have a non-empty path of at most
        // 255 characters with no "../". The type must be nadgrid or geoidgrid.
        if (TextUtils.isEmpty(gridName)) {
            throw new IllegalArgumentException("Empty or null grid name");
        }
        if (!GRID_NAME_PATTERN.matcher(gridFileName).matches()) {
            throw new IllegalArgumentException("Invalid grid file name");
        }
        if (!GRID_NAME_PATTERN.matcher(gridName).matches()) {
            throw new IllegalArgumentException("Invalid grid name");
        }
        // grid path validation
        if (!uri.getScheme().equals("file")) {
            throw new IllegalArgumentException("Grid uri must be in file scheme");
        }
        final String path = uri.getPath();
        if (TextUtils.isEmpty(path) || path.length() > 255 || path.contains("../")) {
            throw new IllegalArgumentException("Invalid grid uri " + uri);
        }
        if (TextUtils.isEmpty(gridType)) {
            throw new IllegalArgumentException("Empty or null grid type");
        }
        // Lowercasing gives the stored grid_type and the folder choice one spelling; "GeoidGrid"
        // becomes "geoidgrid".
        gridType = gridType.toLowerCase();
        if (!gridType.equalsIgnoreCase("nadgrid") &&
            !gridType.equalsIgnoreCase("geoidgrid")) {
            throw new IllegalArgumentException("Invalid grid type " + gridType);
        }

        final ContentResolver cr = context.getContentResolver();

        InputStream in = null;
        OutputStream out = null;
        Uri gridUri = null;
        SQLiteDatabase db = null;
        try {
            GridInfo info;
            try {
                db = dbHelper.getWritableDatabase();
                Cursor cursor = db.query("grids", new String[] {
                    "grid_id",
                    "grid_name",
                    "_filename" },
                    "grid_name=? OR _filename=?",
                    new String[] { gridName, gridFileName}, null, null, null);
                List<Grid> grids = Grid.fromCursorList(cursor);
                // A second import with the same display name or file name is rejected.
                if (grids != null && !grids.isEmpty()) {
                    throw new IllegalArgumentException("Grid with same name or file name is already added to DB");
                }
                final File file = new File(path);
                if (!file.exists()) {
                    throw new FileNotFoundException("Cannot find grid file " + path);
                }
                // PROJ reads the grid header; a null result or a null format is treated as a bad
                // file.
                info = PJ.readGridInfo(path);
                if (info == null || info.format == null) {
                    throw new IllegalArgumentException("Corrupted grid file, unknown format or grid is too large to fit in memory");
                }
                // geoidgrid requires GTX format, and nadgrid requires any other format.
                if (!formatMatches(info, gridType)) {
                    throw new IllegalArgumentException("The grid type and format do not match");
                }
                final InputStream fileIn = cr.openInputStream(Uri.fromFile(file));
                File gridsFolder = gridType.equalsIgnoreCase("nadgrid")? getGridsFolder() : getGeoidsFolder();
                File fileInStorage = new File(gridsFolder, gridFileName);
                // add the grid entry with placeholder size and checksum
                ContentValues values = new ContentValues();
                values.put("_filename", fileInStorage.getName());
                values.put("grid_name", gridName);
                values.put("grid_format", info.format.toString().toLowerCase());
                values.put("grid_type", gridType);

                // Rows added here are marked custom, so if their file disappears, pass 1 of
                // autoImportGrids deletes them rather than restoring them.
                values.put("grid_custom", 1);
                // The row is inserted before copying so its id exists for the later update. Size
                // -1 and the one-byte checksum stand until that update, and the
                // FileNotFoundException and general handlers delete the row if they run after the
                // insert.
                values.put("grid_size", -1);
                values.put("grid_md5_checksum", new byte[] { 0 });

                String gridId = String.valueOf(db.insertWithOnConflict("grids", null, values, 5));
                gridUri = GridContract.buildGridUri(gridId);
                // calculate md5 checksum
                final MessageDigest digest = MessageDigest.getInstance("MD5");
                in = new DigestInputStream(new BufferedInputStream(fileIn), digest);
                // try to write file into the filestorage if not exists
                long size;
                // When the file is not yet in storage, it is copied through the digest stream, and
                // size sums the counts each read returned until available() reports 0.
                if (!fileInStorage.exists()) {
                    out = cr.openOutputStream(Uri.fromFile(fileInStorage), "w");
                    size = 0;
                    int available = in.available();
                    while (available > 0) {
                        byte[] buf = new byte[available];
                        int c = in.read(buf, 0, available);
                        out.write(buf, 0, c);
                        available = in.available();
                        size += c;
                    }
                    out.flush();
                } else {
                    // When a file of that name is already in storage, as with files found by
                    // autoImportGrids, nothing is written. size comes from the stored file, and
                    // the source is read to its end only to feed the digest.
                    size = fileInStorage.length();
                    out = null;
                    byte[] buf = new byte[8192];
                    while (in.read(buf) != -1) {
                        // read through the digest stream so the checksum covers the file
                    }
                }
                ContentValues updateValues = new ContentValues();
                // digest() completes the MD5 over every byte read through in; its 16 bytes and the
                // real size replace the placeholders.
                byte[] md5 = digest.digest();
                updateValues.put("grid_size", size);
                updateValues.put("grid_md5_checksum", md5);

                db.update("grids", updateValues, "grid_id=?",
                    new String[] { GridContract.parseGridId(gridUri) });
            } catch (PJException e) {
                GeoLog.error("GridManager", "Cannot read grid " + path);
                throw new IllegalArgumentException("Failed to read grid " + path, e);
            } catch (FileNotFoundException e) {
                GeoLog.error("GridManager", "Cannot read grid file " + path);
                // The exception is rethrown only after deleting an inserted row. A missing source
                // file is detected before the insert, so that case just logs and the method
                // returns null.
                if (gridUri != null) {
                    db.delete("grids", "grid_id=?",
                        new String[] { GridContract.parseGridId(gridUri) });
                    throw new IllegalArgumentException("Cannot read grid file " + path, e);
                }
            } catch (Exception e) {
                GeoLog.error("GridManager", "Failed to copy the grid file");
                if (gridUri != null) {
                    db.delete("grids", "grid_id=?",
                        new String[] { GridContract.parseGridId(gridUri) });
                    throw new IllegalArgumentException("Failed to import grid " + path, e);
                }
            }
        } finally {
            // Closing in also closes the wrapped file stream; an IllegalStateException thrown here
            // replaces any exception already in flight.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    throw new IllegalStateException(e);
                }
            }
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        // This is the new row's content URI, or null when the import stopped before a row was
        // inserted.
        return gridUri;
    }

    protected File getGridFile(Grid grid) {
        return getGridFile(grid.getFilename(), grid.getType());
    }

    /**
     * A case-insensitive "geoidgrid" selects the geoids folder, and any other type, null included,
     * selects the grids folder; ("egm96.gtx", "GEOIDGRID") gives geoids/egm96.gtx.
     */
    protected File getGridFile(String filename, String type) {
        File gridsFolder = "geoidgrid".equalsIgnoreCase(type)? getGeoidsFolder() : getGridsFolder();
        return new File(gridsFolder, filename);
    }

    /**
     * Returns the names directly under the asset folder as a set for lookups; an IOException is
     * logged and rethrown unchecked.
     */
    private HashSet<String> listAssets(final String assetFolder) {
        AssetManager assets = context.getAssets();
        try {
            String[] files = assets.list(assetFolder);
            return new HashSet<String>(Arrays.asList(files));
        } catch (IOException e) {
            GeoLog.error("GridManager", "Cannot get assets list in folder " + assetFolder);
            throw new IllegalStateException(e);
        }
    }

    /**
     * An IOException is only logged, along with the free space at the destination, so
     * autoImportGrids carries on with its other records.
     */
    private void unpackAsset(final String assetFolder, final String assetFile, final File fileInStorage) {
        InputStream in = null;
        try {
            GeoLog.info("GridManager", "Attempting to unpack asset '" + assetFolder + "/" + assetFile + "' into file storage at "
                + fileInStorage.getAbsolutePath());
            AssetManager am = context.getAssets();
            in = am.open(assetFolder + "/" + assetFile);
            final String onCacheFile = fileInStorage.getCanonicalPath();
            FileUtils.writeStreamToFile(onCacheFile, in);
            FileUtils.scanFile(context, fileInStorage);
            GeoLog.info("GridManager", "Asset '" + assetFolder + "/" + assetFile + "' unpacked into file storage successfully!");
        } catch (IOException e) {
            GeoLog.error("GridManager", "Failed to unpack asset to " + fileInStorage.getAbsolutePath() + "! " +
                "Available free space at file storage: " + fileInStorage.getUsableSpace());
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    GeoLog.warn("GridManager", "Failed to close asset stream", e);
                }
            }
        }
    }

    /**
     * geoidgrid matches only GTX, and every other type matches any format but GTX; a GTX file
     * offered as nadgrid fails.
     */
    private static boolean formatMatches(GridInfo info, String type) {
        final boolean gtx = info.format == GridInfo.Format.GTX;
        return type.equalsIgnoreCase("geoidgrid")? gtx : !gtx;
    }
}
