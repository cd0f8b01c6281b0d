// Stand-in for org.spatialite.database.SQLiteQueryBuilder of the SpatiaLite Android wrapper (android-spatialite),
// not served by any registry: builds a SELECT over the tables set and runs it on a SQLiteDatabase.
package org.spatialite.database;

public class SQLiteQueryBuilder {
    private String tables = "";

    public void setTables(String inTables) {
        tables = inTables;
    }

    public org.spatialite.Cursor query(SQLiteDatabase db, String[] projectionIn, String selection,
            String[] selectionArgs, String groupBy, String having, String sortOrder, String limit) {
        // This always builds a non-distinct query, with no projection map and no strict checks,
        // unlike Android's builder.
        return db.rawQuery(android.database.sqlite.SQLiteQueryBuilder.buildQueryString(false, tables, projectionIn,
            selection, groupBy, having, sortOrder, limit), selectionArgs);
    }
}
