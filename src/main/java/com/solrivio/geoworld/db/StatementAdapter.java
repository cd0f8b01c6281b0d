package com.solrivio.geoworld.db;

import org.spatialite.database.SQLiteStatement;

/**
 * Wraps one compiled SQLiteStatement and forwards each call directly; bind indexes are 1-based as
 * in SQLite.
 */
public class StatementAdapter implements de.greenrobot.dao.b.b_2
{
    private final SQLiteStatement statement;

    public StatementAdapter(SQLiteStatement statement) {
        this.statement = statement;
    }

    @Override
    public void a() {
        statement.execute();
    }

    @Override
    public long b() {
        return statement.executeInsert();
    }

    @Override
    public void a(int index, String value) {
        statement.bindString(index, value);
    }

    @Override
    public void a(int index, byte[] blob) {
        statement.bindBlob(index, blob);
    }

    @Override
    public void a(int index, long value) {
        statement.bindLong(index, value);
    }

    @Override
    public void c() {
        // Resets all bound parameters to null so the statement can be bound again and reused.
        statement.clearBindings();
    }
}
