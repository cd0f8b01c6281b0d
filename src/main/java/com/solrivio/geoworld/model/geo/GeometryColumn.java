/*
 * Holds one geometry_columns row as immutable values. Getters expose the column name, SRID and the
 * geometry type, which is decoded from its raw code on each call.
 */
package com.solrivio.geoworld.model.geo;

/**
 * One row of SpatiaLite's geometry_columns: the table, its geometry column, the geometry type
 * code, the coordinate dimension and the SRID.
 */
public class GeometryColumn
{
    private final String tableName;
    private final String columnName;
    /**
     * The raw numeric code is kept, and it is only converted when requested.
     */
    private final int geometryType;
    private final int dimension;
    private final int srid;

    public GeometryColumn(String tableName, String columnName, int geometryType, int dimension, int srid)
    {
        this.tableName = tableName;
        this.columnName = columnName;
        this.geometryType = geometryType;
        this.dimension = dimension;
        this.srid = srid;
    }

    public String getColumnName()
    {
        return columnName;
    }

    /**
     * Returns null if the stored code matches no GeometryType constant.
     */
    public GeometryType getGeometryType()
    {
        return GeometryType.fromCode(geometryType);
    }

    public int getSrid()
    {
        return srid;
    }
}
