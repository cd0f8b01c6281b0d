// Stand-in for org.spatialite.database.SQLiteStatement of the SpatiaLite Android wrapper (android-spatialite),
// not served by any registry: a compiled statement with 1-based bindings, run on its SQLiteDatabase.
package org.spatialite.database;

import java.util.Arrays;

public class SQLiteStatement {
    private final SQLiteDatabase database;
    private final String sql;
    private final Object[] bindArgs;

    SQLiteStatement(SQLiteDatabase database, String sql, int parameterCount) {
        this.database = database;
        this.sql = sql;
        this.bindArgs = new Object[parameterCount];
    }

    public void execute() {
        database.execute(sql, bindArgs);
    }

    public long executeInsert() {
        return database.executeInsert(sql, bindArgs);
    }

    public long simpleQueryForLong() {
        return database.longForQuery(sql, bindArgs);
    }

    public void bindNull(int index) {
        bind(index, null);
    }

    public void bindLong(int index, long value) {
        bind(index, value);
    }

    public void bindDouble(int index, double value) {
        bind(index, value);
    }

    public void bindString(int index, String value) {
        if (value == null) {
            throw new IllegalArgumentException("the bind value at index " + index + " is null");
        }
        bind(index, value);
    }

    public void bindBlob(int index, byte[] value) {
        if (value == null) {
            throw new IllegalArgumentException("the bind value at index " + index + " is null");
        }
        bind(index, value);
    }

    public void clearBindings() {
        Arrays.fill(bindArgs, null);
    }

    public void close() {
        // This only clears the bindings; Android's statement also releases itself on close, and
        // using it afterwards throws.
        clearBindings();
    }

    private void bind(int index, Object value) {
        if (index < 1 || index > bindArgs.length) {
            throw new IllegalArgumentException("Cannot bind argument at index " + index
                + " because the index is out of range.  The statement has " + bindArgs.length + " parameters.");
        }
        bindArgs[index - 1] = value;
    }
}
