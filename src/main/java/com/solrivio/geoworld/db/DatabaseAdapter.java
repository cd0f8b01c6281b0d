/*
 * Lets greenDAO code run against a SpatiaLite SQLiteDatabase, so DaoMaster and its sessions issue
 * their queries, transactions and compiled statements through it.
 */
package com.solrivio.geoworld.db;

import android.database.Cursor;

import org.spatialite.database.SQLiteDatabase;
import org.spatialite.database.SQLiteStatement;

/**
 * Implements greenDAO's Database by forwarding each method one-to-one to the wrapped SQLiteDatabase and keeps no
 * state of its own.
 */
public class DatabaseAdapter implements org.greenrobot.greendao.database.Database
{
    private final SQLiteDatabase database;

    public DatabaseAdapter(SQLiteDatabase database) {
        this.database = database;
    }

    @Override
    public Cursor rawQuery(String sql, String[] selectionArgs) {
        return database.rawQuery(sql, selectionArgs);
    }

    @Override
    public void execSQL(String sql) {
        database.execSQL(sql);
    }

    @Override
    public void beginTransaction() {
        database.beginTransaction();
    }

    @Override
    public void endTransaction() {
        // Ending a transaction commits only if setTransactionSuccessful() marked it successful beforehand; otherwise it
        // rolls back.
        database.endTransaction();
    }

    @Override
    public void setTransactionSuccessful() {
        database.setTransactionSuccessful();
    }

    @Override
    public org.greenrobot.greendao.database.DatabaseStatement compileStatement(String sql) {
        // Each compile produces a new StatementAdapter, so greenDAO binds and executes through its
        // own interface while the SpatiaLite statement does the work.
        SQLiteStatement statement = database.compileStatement(sql);
        return new StatementAdapter(statement);
    }

    @Override
    public boolean isDbLockedByCurrentThread() {
        return database.isDbLockedByCurrentThread();
    }

    @Override
    public boolean inTransaction() {
        return database.inTransaction();
    }

    @Override
    public void execSQL(String sql, Object[] bindArgs) {
        database.execSQL(sql, bindArgs);
    }

    @Override
    public void close() {
        // Closes the wrapped database itself, which also affects any other holder of the same
        // SQLiteDatabase, such as the helper that opened it.
        database.close();
    }

    @Override
    public Object getRawDatabase() {
        // Callers that cast this result must expect the SpatiaLite SQLiteDatabase class, not the
        // Android one.
        return database;
    }
}
