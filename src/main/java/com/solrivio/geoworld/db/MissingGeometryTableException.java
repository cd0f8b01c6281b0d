/*
 * Signals that the geometry_columns metadata table is absent from the database.
 */
package com.solrivio.geoworld.db;

public class MissingGeometryTableException extends Throwable
{
    public MissingGeometryTableException(String detailMessage) {
        super(detailMessage);
    }
}
