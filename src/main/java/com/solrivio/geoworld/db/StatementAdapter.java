/*
 * Wraps a compiled SpatiaLite SQLiteStatement in greenDAO's DatabaseStatement interface and
 * forwards each call unchanged. greenDAO binds, runs and closes statements from
 * DatabaseAdapter.compileStatement through it.
 */
package com.solrivio.geoworld.db;

import org.spatialite.database.SQLiteStatement;

public class StatementAdapter implements org.greenrobot.greendao.database.DatabaseStatement
{
    private final SQLiteStatement statement;

    public StatementAdapter(SQLiteStatement statement) {
        this.statement = statement;
    }

    @Override
    public void execute() {
        statement.execute();
    }

    @Override
    public long executeInsert() {
        return statement.executeInsert();
    }

    @Override
    public void bindString(int index, String value) {
        // Bind indexes follow SQLite and start at 1, matching the order of the ? placeholders.
        statement.bindString(index, value);
    }

    @Override
    public void bindBlob(int index, byte[] blob) {
        statement.bindBlob(index, blob);
    }

    @Override
    public void bindLong(int index, long value) {
        statement.bindLong(index, value);
    }

    @Override
    public void clearBindings() {
        statement.clearBindings();
    }

    @Override
    public long simpleQueryForLong() {
        // Runs the statement and returns the first column of the first result row as a long.
        return statement.simpleQueryForLong();
    }

    @Override
    public void bindNull(int index) {
        statement.bindNull(index);
    }

    @Override
    public void bindDouble(int index, double value) {
        statement.bindDouble(index, value);
    }

    @Override
    public void close() {
        statement.close();
    }

    @Override
    public Object getRawStatement() {
        // Callers get the SpatiaLite SQLiteStatement itself, not an Android one.
        return statement;
    }
}
