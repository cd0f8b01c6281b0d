/*
 * Static helpers over a SpatiaLite SQLiteDatabase. Table and column names spliced into SQL text
 * are wrapped by quoteName, while tableExists passes its name as a bound argument. Every cursor
 * opened here is closed in a finally block, even when reading fails.
 */
package com.solrivio.geoworld.util;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import org.spatialite.database.SQLiteDatabase;

/**
 * SQL helpers for the SpatiaLite databases.
 */
public class DbUtils {

    /** Quotes an SQL name (table or column) for use in a statement. */
    private static String quoteName(String name) {
        // Inner double quotes are doubled, so a"b becomes "a""b" and the name cannot close the
        // quoted identifier early.
        return "\"" + name.replace("\"", "\"\"") + "\"";
    }

    /** The rows of PRAGMA table_info (keys cid, name, type, notnull, dflt_value, pk), or null if there is no such table. */
    public static List<ContentValues> getTableInfo(SQLiteDatabase db, String table) {
        Cursor c = db.rawQuery("PRAGMA table_info(" + quoteName(table) + ")", null);
        try {
            if (c == null || !c.moveToFirst()) {
                return null;
            }
            List<ContentValues> result = new ArrayList<ContentValues>();
            // A do-while is used because moveToFirst has already placed the cursor on the first
            // row.
            do {
                result.add(cursorToContentValues(c));
            } while (c.moveToNext());
            return result;
        } finally {
            if (c != null) c.close();
        }
    }

    /** The column names of a table (or view), in order. */
    public static List<String> getColumnNames(SQLiteDatabase db, String table) {
        List<String> names = new ArrayList<String>();
        List<ContentValues> info = getTableInfo(db, table);
        // A null from getTableInfo, meaning a missing table, gives an empty list.
        if (info != null) {
            for (ContentValues column : info) {
                names.add(column.getAsString("name"));
            }
        }
        return names;
    }

    /** Runs a query (such as SELECT InitSpatialMetadata()) and gives the number of rows it returned. */
    public static int countRows(SQLiteDatabase db, String sql) {
        Cursor c = db.rawQuery(sql, null);
        try {
            // getCount runs the query to its end. A null cursor counts as 0 rows.
            return c != null ? c.getCount() : 0;
        } finally {
            if (c != null) c.close();
        }
    }

    public static boolean tableExists(SQLiteDatabase db, String table) {
        Cursor c = db.rawQuery("SELECT name FROM sqlite_master WHERE type IN ('table', 'view') AND name=?",
                new String[] {table});
        try {
            // Views count as well as tables.
            return c != null && c.getCount() > 0;
        } finally {
            if (c != null) c.close();
        }
    }

    public static void dropTable(SQLiteDatabase db, String table) {
        db.execSQL("DROP TABLE IF EXISTS " + quoteName(table));
    }

    /** The current row of the cursor, each value with its own SQL type. */
    public static ContentValues cursorToContentValues(Cursor cursor) {
        ContentValues values = new ContentValues();
        String[] columns = cursor.getColumnNames();
        for (int i = 0; i < columns.length; i++) {
            // Each cell is read by its stored type, so integers stay Long, reals Double and blobs
            // byte arrays. Any other type is read as a string.
            switch (cursor.getType(i)) {
                case Cursor.FIELD_TYPE_NULL:
                    values.putNull(columns[i]);
                    break;
                case Cursor.FIELD_TYPE_INTEGER:
                    values.put(columns[i], cursor.getLong(i));
                    break;
                case Cursor.FIELD_TYPE_FLOAT:
                    values.put(columns[i], cursor.getDouble(i));
                    break;
                case Cursor.FIELD_TYPE_BLOB:
                    values.put(columns[i], cursor.getBlob(i));
                    break;
                default:
                    values.put(columns[i], cursor.getString(i));
                    break;
            }
        }
        return values;
    }

    /**
     * Puts the arguments in place of the ? of an SQL fragment, in order: numbers and names already
     * in double quotes as they are, anything else as a quoted column name. "X(MakePoint(?, ?, ?))" with "lon", "lat", "4326"
     * gives X(MakePoint("lon", "lat", 4326)).
     */
    public static String bindPlaceholders(String sql, String... args) {
        StringBuilder result = new StringBuilder();
        int next = 0;
        for (int i = 0; i < sql.length(); i++) {
            char ch = sql.charAt(i);
            // Every ? character is replaced, with no regard for quotes in the fragment.
            if (ch == '?') {
                // Fails at the first ? that has no argument left. The message quotes the whole
                // fragment.
                if (next >= args.length) {
                    throw new IllegalArgumentException("Too few arguments for " + sql);
                }
                String arg = args[next++];
                // Example: ST_Transform(?, ?) with geom and 3857 gives ST_Transform("geom", 3857).
                result.append(isNumber(arg) || arg.startsWith("\"") ? arg : quoteName(arg));
            } else {
                result.append(ch);
            }
        }
        // Leftover arguments are detected only after the full scan.
        if (next != args.length) {
            throw new IllegalArgumentException("Too many arguments for " + sql);
        }
        return result.toString();
    }

    private static boolean isNumber(String s) {
        try {
            // Anything Double.parseDouble accepts counts as a number, so 4326, -1.5 and 1e3 all
            // pass through unquoted.
            Double.parseDouble(s);
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }
}
