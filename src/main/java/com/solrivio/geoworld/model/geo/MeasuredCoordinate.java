/*
 * A JTS Coordinate that adds a measure value, built by copying another coordinate.
 */
package com.solrivio.geoworld.model.geo;

import com.vividsolutions.jts.geom.Coordinate;

/**
 * A JTS Coordinate that also carries a measure (M) value, as read and written by the WKB codec.
 */
public class MeasuredCoordinate extends Coordinate
{
    /**
     * Stays NaN until it is assigned, which is how a coordinate with no measure is represented.
     */
    public double m = Double.NaN;

    public MeasuredCoordinate(Coordinate c)
    {
        super(c);
    }
}
