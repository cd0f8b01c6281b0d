/*
 * Gives the app's content providers a common base. onCreate does no work and leaves setup to
 * initialize(), which subclasses call on first database use and which marks the provider
 * initialized. Subclasses route their own URIs and fall back to these methods: queries, inserts,
 * deletes and updates reject the URI, and getType reports no type.
 */
package com.solrivio.geoworld.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

/**
 * Base of the app's content providers: lazy initialization on first use, change notification and
 * query parameters. A URI that no subclass serves ends here and is refused.
 */
public class BaseProvider extends ContentProvider {
    /** Version of the schema that assets/sql/&lt;database&gt;/create-latest.sql creates. */
    private static final int DATABASE_VERSION = 1;

    /**
     * Set by initialize(). Subclasses check it through isInitialized() before each database
     * access, so setup does not run again once it is set.
     */
    protected boolean initialized;

    @Override
    public boolean onCreate() {
        // the databases are opened on first use, see initialize()
        return true;
    }

    protected boolean isInitialized() {
        return initialized;
    }

    protected void initialize() {
        initialized = true;
    }

    /** The database version the helpers open with; upgrade-N.sql scripts up to it are run. */
    protected int getDatabaseVersion(Context context) {
        // The context is not used; every helper gets the same fixed version.
        return DATABASE_VERSION;
    }

    protected void notifyChange(Uri uri, boolean syncToNetwork) {
        // No observer is excluded, so every observer registered on uri is notified, including
        // cursors returned by query.
        getContext().getContentResolver().notifyChange(uri, null, syncToNetwork);
    }

    protected String getQueryParam(Uri uri, String name, boolean required) {
        // A missing parameter gives null. With required set, both null and the empty string throw,
        // so "?limit=" fails.
        String value = uri.getQueryParameter(name);
        if (required && TextUtils.isEmpty(value)) {
            throw new IllegalArgumentException("Missing query parameter '" + name + "' in " + uri);
        }
        return value;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        throw new IllegalArgumentException("Unknown URI " + uri);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new IllegalArgumentException("Unknown URI " + uri);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new IllegalArgumentException("Unknown URI " + uri);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new IllegalArgumentException("Unknown URI " + uri);
    }
}
