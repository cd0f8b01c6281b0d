/*
 * Opens a SpatiaLite database whose schema comes from SQL scripts in the app's assets, and can
 * copy a ready database file into place. For a new file the open helper calls onCreate, which runs
 * create-latest.sql and then hands version 0 to onUpgrade. onUpgrade finds the asset folder named
 * after the database file through findSqlScriptPath, sorts its entries with listAssets and
 * upgradeVersion, and runs each upgrade script in the version range through execSqlFile.
 * execSqlFile executes piece by piece on the database it is given, so every script runs on the
 * connection the helper is creating or upgrading.
 */
package com.solrivio.geoworld.provider;

import android.content.Context;
import android.content.res.AssetManager;
import android.net.Uri;
import android.text.TextUtils;

import com.solrivio.geoworld.util.GeoLog;
import com.solrivio.geoworld.util.SqlScriptReader;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import org.spatialite.Cursor;
import org.spatialite.database.SQLiteDatabase;
import org.spatialite.database.SQLiteOpenHelper;

/**
 * Helper that creates and upgrades a database from SQL scripts stored in the assets.
 */

public class BaseDatabaseHelper extends SQLiteOpenHelper {
    /**
     * Runs create and upgrade scripts from assets under "sql/<database name without extension>".
     */
    private static final String TAG = GeoLog.tagFor(BaseDatabaseHelper.class);
    /**
     * Gives access to the assets and to the databases folder; every script read goes through it.
     */
    private final Context context;
    /**
     * Asset file that copyDatabaseTo reads when sourceType is 1.
     */
    private final String assetPath;
    /**
     * Absolute path of the file this helper opens; findSqlScriptPath also uses its file name,
     * without the extension, to pick the script folder.
     */
    private final String databasePath;
    /**
     * Content URI that copyDatabaseTo reads when sourceType is 2.
     */
    private final Uri contentUri;
    /**
     * Fixed at construction; copyDatabaseTo reads it to choose where a copy comes from.
     */
    private final int sourceType;

    /**
     * Passes no cursor factory to the open helper. The name is resolved to an absolute path at
     * once, so copies and script lookups all share that path.
     */
    public BaseDatabaseHelper(Context context, String name, int version) {
        super(context, name, null, version);
        this.context = context;
        this.databasePath = resolveDatabasePath(name);
        this.assetPath = null;
        this.contentUri = null;
        // Source type 0 means copyDatabase() never writes a file.
        this.sourceType = 0;
    }

    protected Context getContext() {
        return this.context;
    }

    /**
     * Context.getDatabasePath maps the name into the app's databases folder, so a copy lands on
     * the same file the open helper opens.
     */
    private String resolveDatabasePath(String name) {
        return context.getDatabasePath(name).getAbsolutePath();
    }

    /**
     * Call before the first getReadableDatabase or getWritableDatabase: once the helper has
     * created the file, only overwrite=true replaces it.
     */
    public void copyDatabase(boolean overwrite) throws IOException {
        copyDatabaseTo(this.databasePath, overwrite);
    }

    /**
     * Any stream opened here is closed on every path, including the early return for type 0 and
     * the IllegalStateException for an unknown type.
     */
    public void copyDatabaseTo(String dbPath, boolean overwrite) throws IOException {
        if (dbPath == null) {
            throw new NullPointerException("dbPath null");
        }

        // Copies only when the file is missing or overwrite is true.
        if (!fileExists(dbPath) || overwrite) {
            InputStream inputStream = null;
            try {
                // 0: no source, 1: asset file, 2: content URI
                if (this.sourceType == 0) {
                    return;
                }

                if (this.sourceType == 1) {
                    inputStream = this.context.getAssets().open(this.assetPath);
                } else {
                    // Type 2 needs a non-null contentUri.
                    if (this.sourceType != 2) {
                        throw new IllegalStateException("Unknown source type");
                    }
                    // openInputStream throws FileNotFoundException, an IOException, when the URI
                    // cannot be opened; the exception reaches the caller.
                    inputStream = this.context.getContentResolver().openInputStream(this.contentUri);
                }

                // Closing the input in finally also covers a failed write.
                writeStream(dbPath, inputStream);
            } finally {
                if (inputStream != null) {
                    inputStream.close();
                }
            }
        }
    }

    /**
     * Only tests presence. A directory at dbPath also counts as existing and blocks the copy
     * unless overwrite is set.
     */
    private static boolean fileExists(String dbPath) {
        boolean exists = false;
        File file = new File(dbPath);
        if (file.exists()) {
            exists = true;
        }
        return exists;
    }

    /**
     * Writes the whole stream in 1024-byte chunks. The caller owns and closes inputStream; the
     * output file is flushed and closed here.
     */
    private static void writeStream(String dbPath, InputStream inputStream) throws IOException {
        File dbFile = new File(dbPath);
        File databaseDir = dbFile.getParentFile();
        // Creates the databases folder on first copy; an existing file is replaced.
        databaseDir.mkdirs();
        OutputStream minimalDbOutputStream = new FileOutputStream(dbFile);

        byte[] buffer = new byte[1024];
        int bytesRead;

        // read() returns -1 at end of stream, which ends the loop.
        while ((bytesRead = inputStream.read(buffer)) > 0) {
            minimalDbOutputStream.write(buffer, 0, bytesRead);
        }

        minimalDbOutputStream.flush();
        minimalDbOutputStream.close();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        GeoLog.debugIfLoggable(TAG, "onCreate() of " + db.getPath());
        try {
            // A new database gets the latest schema and then every upgrade script up to the
            // current version.
            execSqlFile("create-latest.sql", db);

            // Version 3 runs create-latest.sql, then upgrade-1, upgrade-2 and upgrade-3, so these
            // must apply cleanly after it.
            if (this.mNewVersion > 0) {
                onUpgrade(db, 0, this.mNewVersion);
            }
        } catch (IOException e) {
            // Wrapped unchecked, so the database fails to open instead of staying half created.
            throw new RuntimeException("Database creation failed", e);
        }
    }

    /**
     * Runs all upgrade scripts between the old and the new version.
     *
     * These scripts must be placed under /assets/sql in the folder corresponding to the database
     * name (without its extension).
     *
     * The scripts must be named 'upgrade-<version>.sql'.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        try {
            GeoLog.debugIfLoggable(TAG, "onUpgrade() +" + oldVersion + " to " + newVersion);

            // Looked up again on each upgrade, because the folder comes from the asset listing and
            // is not kept in a field.
            final String finalPath = findSqlScriptPath();
            // A database with no script folder cannot be upgraded.
            if (finalPath == null) {
                throw new FileNotFoundException("Cannot find SQL upgrade script for DB: " + db.getPath());
            }

            AssetManager assetManager = context.getAssets();
            // Upgrade scripts are sorted by version number, and the scripts run in that order.
            String[] fileList = listAssets(finalPath, assetManager);

            // create-latest.sql and other names without this prefix are skipped. With oldVersion 1
            // and newVersion 3, upgrade-2.sql and upgrade-3.sql run, while upgrade-1.sql and
            // upgrade-4.sql do not.
            String prefix = "upgrade-";
            for (String filename : fileList) {
                if (filename.startsWith(prefix)) {
                    // find its version
                    String version = filename.substring(prefix.length(), filename.length() - ".sql".length());
                    // A non-numeric name throws NumberFormatException, which the IOException
                    // handler does not catch.
                    int curr = Integer.parseInt(version);
                    // if it's needed, run it
                    if (curr > oldVersion && curr <= newVersion) {
                        execSqlFile(filename, db);
                    }
                }
            }
        } catch (IOException e) {
            // Rethrown unchecked because onUpgrade cannot throw IOException; the failure ends the
            // database open.
            throw new RuntimeException("Database upgrade failed", e);
        }
    }

    /**
     * Runs on the helper's readable connection; in SQLite an attached database is visible only to
     * that connection.
     */
    public void attachDatabase(String path, String alias) {
        // Path and alias are passed as bound arguments, not concatenated into the SQL.
        getReadableDatabase().execSQL("ATTACH DATABASE ? AS ?", new String[] {path, alias});
    }

    public void detachDatabase(String alias) {
        // alias must be the name given to attachDatabase.
        getReadableDatabase().execSQL("DETACH DATABASE ?", new String[] {alias});
    }

    /**
     * Runs each statement of an asset script in order.
     */
    protected void execSqlFile(String filename, SQLiteDatabase db) throws IOException {
        GeoLog.debugIfLoggable(TAG, "execSqlFile(): " + filename + ", for DB: " + db.getPath());
        // Every call looks up the script folder again.
        final List<String> lines = SqlScriptReader.readAssetLines(findSqlScriptPath() + "/" + filename, context.getAssets());
        final int size = lines.size();

        // A non-empty builder means a CREATE TRIGGER is being collected; every later piece goes
        // into it until END.
        StringBuilder triggerBody = new StringBuilder();
        for (int i=0; i < size; i++) {
            String line = lines.get(i);
            // Empty entries are skipped.
            if (TextUtils.isEmpty(line)) continue;
            // The lowercased copy is used only for matching; the original text is executed.
            String lower = line.toLowerCase(Locale.US);

            if (triggerBody.length() == 0) {
                // The reader splits at every ';', so a trigger body arrives in several pieces and
                // is rejoined here.
                if (lower.startsWith("create trigger")) {
                    triggerBody = new StringBuilder(line).append("; ");
                } else {
                    GeoLog.debugIfLoggable(TAG, "sql: " + line);
                    // Statements returning rows are run through rawQuery, not execSQL.
                    if(lower.startsWith("select")) {
                        // No bind arguments are passed, so a SELECT in a script must be a complete
                        // literal statement.
                        Cursor c = db.rawQuery(line, null);
                        // getCount() forces the query to run
                        c.getCount();
                        c.close();
                    } else {
                        db.execSQL(line);
                    }
                }
            } else {
                triggerBody.append(line).append("; ");
                // A trigger is run only once a piece is exactly END; otherwise its body is never
                // executed.
                if (lower.equals("end")) {
                    // "CREATE TRIGGER t ... BEGIN UPDATE b SET x=1" plus "END" gives "CREATE
                    // TRIGGER t ... BEGIN UPDATE b SET x=1; END; ".
                    String sql = triggerBody.toString();
                    GeoLog.debugIfLoggable(TAG, "sql: " + sql);
                    db.execSQL(sql);
                    // Cleared so that the next piece is again checked as a new statement or
                    // trigger.
                    triggerBody = new StringBuilder();
                }
            }
        }
    }

    /**
     * Finds the asset folder under "sql" that holds the scripts of this database,
     * or null if there is none.
     */
    protected String findSqlScriptPath() throws IOException {
        // "places.db" gives "places"; only the last extension goes, so "a.b.db" gives "a.b".
        File file = new File(databasePath);
        String dbName = file.getName();
        int index = dbName.lastIndexOf('.');
        if (index != -1) {
            // remove the file extension
            dbName = dbName.substring(0, index);
        }
        final String rootSqlPath = "sql";
        AssetManager assetManager = context.getAssets();
        // Names under the top-level "sql" asset folder; with no entries the loop does nothing and
        // null is returned.
        String[] filesAndFolders = assetManager.list(rootSqlPath);
        String finalPath = null;
        File folder;
        for (String folderName : filesAndFolders) {
            // The match ignores case; the first match gives "sql/places". A host that lists the
            // files below the folder ("places/create-latest.sql") is matched by the first segment.
            if (folderName.split("/")[0].equalsIgnoreCase(dbName)) {
                // new File joins the names with the platform separator, giving "sql/places";
                // execSqlFile and onUpgrade then add "/" and a file name.
                folder = new File(rootSqlPath, folderName.split("/")[0]); // /sql/dbname
                finalPath = folder.toString();
                break;
            }
        }
        return finalPath;
    }

    /**
     * Sorts the asset manager's array in place. Non-upgrade names get -1 and come first, then
     * upgrade scripts by numeric version, with the name deciding ties. ["upgrade-10.sql",
     * "create-latest.sql", "upgrade-9.sql"] becomes ["create-latest.sql", "upgrade-9.sql",
     * "upgrade-10.sql"]; plain string order would put upgrade-10 before upgrade-9.
     */
    private static String[] listAssets(String path, AssetManager mgr) throws IOException {
        String[] result = mgr.list(path);
        Arrays.sort(result, new Comparator<String>() {
            @Override
            public int compare(String a, String b) {
                int byVersion = Integer.compare(upgradeVersion(a), upgradeVersion(b));
                return byVersion != 0 ? byVersion : a.compareTo(b);
            }
        });
        return result;
    }

    /**
     * Returns -1 for any name that is not upgrade-N.sql, so the comparator never throws.
     * "upgrade-2.sql" gives 2; "upgrade-x.sql" and "create-latest.sql" give -1.
     */
    private static int upgradeVersion(String name) {
        String prefix = "upgrade-";
        if (!name.startsWith(prefix) || !name.endsWith(".sql")) {
            return -1;
        }
        try {
            return Integer.parseInt(name.substring(prefix.length(), name.length() - ".sql".length()));
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
