/*
 * Collects a table name, ANDed selection clauses with their arguments, and column renames, then
 * hands them to one SpatiaLite query, update or delete. Callers chain from() or table(), any
 * number of where() and using() calls, and finish with query(), update() or delete(). Nothing is
 * ever cleared, so a builder that is run twice keeps every clause added so far. Every run first
 * checks that a table was set, and throws before the database is touched if it was not.
 */
package com.solrivio.geoworld.util;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.spatialite.database.SQLiteDatabase;

/**
 * Builds the table, selection and projection of one query, update or delete: selections added
 * with where() are joined with AND, and columns given with using() are read from the named table
 * (for joins whose tables share column names).
 */
public class QueryBuilder {
    private String table;
    /**
     * Maps a plain column name to its qualified form; a later using() for the same column replaces
     * the earlier entry.
     */
    private final Map<String, String> projectionMap = new HashMap<String, String>();
    private final StringBuilder selection = new StringBuilder();
    private final List<String> selectionArgs = new ArrayList<String>();

    public QueryBuilder from(String table) {
        this.table = table;
        return this;
    }

    public QueryBuilder table(String table) {
        return from(table);
    }

    /** Adds a selection (with its ? arguments) to the ones already there; a null or empty one adds nothing. */
    public QueryBuilder where(String selection, String[] selectionArgs) {
        if (TextUtils.isEmpty(selection)) {
            if (selectionArgs != null && selectionArgs.length > 0) {
                throw new IllegalArgumentException("Valid selection required when including arguments");
            }
            return this;
        }
        // Each clause is wrapped in parentheses so an OR inside it stays inside: where("a = ? OR b
        // = ?", ...) then where("c = ?", ...) gives "(a = ? OR b = ?) AND (c = ?)", and the
        // arguments are kept in call order to match the ? marks.
        if (this.selection.length() > 0) {
            this.selection.append(" AND ");
        }
        this.selection.append('(').append(selection).append(')');
        if (selectionArgs != null) {
            for (String arg : selectionArgs) {
                this.selectionArgs.add(arg);
            }
        }
        return this;
    }

    /** The column is read as table.column (under its own name). */
    public QueryBuilder using(String column, String table) {
        projectionMap.put(column, table + "." + column + " AS " + column);
        return this;
    }

    public String getSelection() {
        return selection.toString();
    }

    public String[] getSelectionArgs() {
        // Returns a new array on each call; with no arguments it is empty, not null.
        return selectionArgs.toArray(new String[selectionArgs.size()]);
    }

    /**
     * Only query() uses this. A null column list stays null, which the database reads as all
     * columns, and names without a using() entry pass through unchanged.
     */
    private String[] mapColumns(String[] columns) {
        if (columns == null) {
            return null;
        }
        String[] mapped = new String[columns.length];
        for (int i = 0; i < columns.length; i++) {
            String target = projectionMap.get(columns[i]);
            mapped[i] = (target != null) ? target : columns[i];
        }
        return mapped;
    }

    private void checkTable() {
        if (table == null) {
            throw new IllegalStateException("Table not specified");
        }
    }

    public Cursor query(SQLiteDatabase db, String[] columns, String orderBy) {
        return query(db, false, columns, orderBy, null);
    }

    public Cursor query(SQLiteDatabase db, boolean distinct, String[] columns, String orderBy, String limit) {
        checkTable();
        return db.query(distinct, table, mapColumns(columns), getSelection(), getSelectionArgs(), null, null, orderBy, limit);
    }

    public int update(SQLiteDatabase db, ContentValues values) {
        checkTable();
        return db.update(table, values, getSelection(), getSelectionArgs());
    }

    public int delete(SQLiteDatabase db) {
        checkTable();
        return db.delete(table, getSelection(), getSelectionArgs());
    }
}
