/*
 * Wraps a context in order to remove the geodb.sqlite database file.
 */
package com.solrivio.geocoord.util;

import android.content.Context;

/**
 * Resets what a former installation left in this app's context before the setup runs again.
 */
public class ContextHelper {
    private final Context context;

    public ContextHelper(Context context) {
        this.context = context;
    }

    /** Deletes the catalogue database, so that the content provider creates it anew on first use. */
    public void reset() {
        // When no such database exists, deleteDatabase just returns false, and that result is
        // ignored here.
        context.deleteDatabase("geodb.sqlite");
    }
}
