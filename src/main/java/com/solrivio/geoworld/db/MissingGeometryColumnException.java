/*
 * Checked exception that signals geometry_columns has no row for the requested table.
 */
package com.solrivio.geoworld.db;

public class MissingGeometryColumnException extends Exception
{
    public MissingGeometryColumnException(String detailMessage) {
        super(detailMessage);
    }
}
