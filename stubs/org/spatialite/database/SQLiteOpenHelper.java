// Stand-in for org.spatialite.database.SQLiteOpenHelper of the SpatiaLite Android wrapper (android-spatialite),
// not served by any registry: opens <context database path>/<name> once, running onCreate / onUpgrade inside one
// transaction when the stored user_version differs, then onOpen.
package org.spatialite.database;

import android.content.Context;

import java.io.File;

public abstract class SQLiteOpenHelper {
    private final Context mContext;
    private final String mName;
    private final SQLiteDatabase.CursorFactory mFactory;
    protected final int mNewVersion;
    private SQLiteDatabase mDatabase;
    private boolean mIsInitializing;

    public SQLiteOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        if (version < 1) {
            throw new IllegalArgumentException("Version must be >= 1, was " + version);
        }
        mContext = context;
        mName = name;
        mFactory = factory;
        mNewVersion = version;
    }

    public SQLiteDatabase getWritableDatabase() {
        return getDatabase();
    }

    /**
     * Both getters return the same database here, whereas Android's helper can fall back to a
     * read-only open when a writable open fails.
     */
    public SQLiteDatabase getReadableDatabase() {
        return getDatabase();
    }

    private synchronized SQLiteDatabase getDatabase() {
        if (mDatabase != null && mDatabase.isOpen()) {
            return mDatabase;
        }
        if (mIsInitializing) {
            throw new IllegalStateException("getDatabase called recursively");
        }
        SQLiteDatabase db = null;
        try {
            mIsInitializing = true;
            String path = ":memory:";
            if (mName != null) {
                File file = mContext.getDatabasePath(mName);
                file.getParentFile().mkdirs();
                path = file.getPath();
            }
            db = SQLiteDatabase.openOrCreateDatabase(path, mFactory);
            int version = db.getVersion();
            if (version != mNewVersion) {
                if (version > mNewVersion) {
                    // A stored version newer than the requested one always throws here; Android's
                    // helper calls an overridable onDowngrade instead, which throws by default.
                    throw new org.spatialite.SQLException("Can't downgrade database from version " + version + " to " + mNewVersion);
                }
                db.beginTransaction();
                try {
                    if (version == 0) {
                        onCreate(db);
                    } else {
                        onUpgrade(db, version, mNewVersion);
                    }
                    db.setVersion(mNewVersion);
                    db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                }
            }
            onOpen(db);
            mDatabase = db;
            return db;
        } finally {
            mIsInitializing = false;
            if (db != null && db != mDatabase) {
                db.close();
            }
        }
    }

    public abstract void onCreate(SQLiteDatabase db);

    public abstract void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);

    public void onOpen(SQLiteDatabase db) {
    }
}
