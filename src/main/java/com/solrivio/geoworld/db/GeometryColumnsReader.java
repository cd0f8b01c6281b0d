/*
 * Reads the geometry column registered for one table from SpatiaLite's geometry_columns metadata
 * table. readGeometryColumn checks that the metadata table exists and queries it by table name. It
 * converts the first matching row through readGeometryColumnRow, and reports a missing table or a
 * missing row as separate checked exceptions.
 */
package com.solrivio.geoworld.db;

import com.solrivio.geoworld.model.geo.GeometryColumn;
import com.solrivio.geoworld.util.DbUtils;

import org.spatialite.Cursor;
import org.spatialite.database.SQLiteDatabase;

public class GeometryColumnsReader
{
    public static GeometryColumn readGeometryColumn(SQLiteDatabase db, String tableName) throws MissingGeometryColumnException, MissingGeometryTableException {
        GeometryColumn geometryColumn = null;
        // Checking first turns a query failure on an absent table into a
        // MissingGeometryTableException.
        if(!DbUtils.tableExists(db, "geometry_columns")) {
            throw new MissingGeometryTableException("Missing geometry columns metadata table. SELECT InitSpatialMetadata() required");
        }

        Cursor cursor =  db.query("geometry_columns",  // Table(s)
            null, // Result columns (nulls == all)
            "f_table_name=?",        // Condition
            new String[] {tableName}, // Condition args
            null,                     // Group by
            null,                     // Having
            null);                    // Order by

        // Only the first matching row is used, so a table with several registered geometry columns
        // yields just one of them.
        if(cursor.moveToFirst()) {
            geometryColumn = readGeometryColumnRow(cursor);
        }

        cursor.close();

        // No matching row leaves geometryColumn null, which is reported as a missing column rather
        // than returned.
        if(geometryColumn == null) {
            throw new MissingGeometryColumnException("Missing geometry column in table " + tableName + ". SELECT AddGeometryColumn()/RecoverGeometryColumn() required.");
        }
        return geometryColumn;

    }
    /**
     * Reads the columns by name, so getColumnIndexOrThrow throws IllegalArgumentException if the
     * metadata layout lacks any of them; geometry_type and coord_dimension are read as integers.
     */
    protected static GeometryColumn readGeometryColumnRow(Cursor cursor) {

        return new GeometryColumn(cursor.getString(cursor.getColumnIndexOrThrow("f_table_name")),
            cursor.getString(cursor.getColumnIndexOrThrow("f_geometry_column")),
            cursor.getInt(cursor.getColumnIndexOrThrow("geometry_type")),
            cursor.getInt(cursor.getColumnIndexOrThrow("coord_dimension")),
            cursor.getInt(cursor.getColumnIndexOrThrow("srid"))
        );
    }

}
