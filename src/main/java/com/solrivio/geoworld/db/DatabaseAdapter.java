package com.solrivio.geoworld.db;

import android.database.Cursor;

import org.spatialite.database.SQLiteDatabase;
import org.spatialite.database.SQLiteStatement;

/**
 * Implements a_2 by forwarding each method one-to-one to the wrapped SQLiteDatabase and keeps no
 * state of its own.
 */
public class DatabaseAdapter implements de.greenrobot.dao.b.a_2
{
    private final SQLiteDatabase database;

    public DatabaseAdapter(SQLiteDatabase database) {
        this.database = database;
    }

    @Override
    public Cursor a(String sql, String[] selectionArgs) {
        return database.rawQuery(sql, selectionArgs);
    }

    @Override
    public void a(String sql) {
        database.execSQL(sql);
    }

    @Override
    public void a() {
        database.beginTransaction();
    }

    @Override
    public void b() {
        // Ending a transaction commits only if c() marked it successful beforehand; otherwise it
        // rolls back.
        database.endTransaction();
    }

    @Override
    public void c() {
        database.setTransactionSuccessful();
    }

    @Override
    public de.greenrobot.dao.b.b_2 b(String sql) {
        SQLiteStatement statement = database.compileStatement(sql);
        // Every compiled statement gets its own new StatementAdapter.
        return new StatementAdapter(statement);
    }

    @Override
    public boolean d() {
        return database.isDbLockedByCurrentThread();
    }
}
