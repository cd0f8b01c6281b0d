/*
 * Point-only geometry property: bytes are decoded from well-known binary and must yield a JTS
 * Point. A geometry of any other kind fails the cast, and that failure or an I/O error is rethrown
 * as the unchecked PropertyConversionException.
 */
package com.solrivio.geoworld.model.properties;

import com.solrivio.geoworld.data.converter.WkbDecoder;
import com.solrivio.geoworld.data.converter.WkbEncoder;
import com.vividsolutions.jts.geom.Point;

import java.io.IOException;

public final class ShapeProperty extends AbstractGeometryProperty<Point>
{
    private final WkbDecoder decoder;
    private final WkbEncoder encoder;


    public ShapeProperty(String name, int srid, boolean z, boolean m, Point defaultValue, boolean nillable)
    {
        super(name, Point.class, srid, z, m, defaultValue, nillable);

        this.decoder = new WkbDecoder();
        this.encoder = new WkbEncoder(z, m);
    }

    @Override
    public Point convert(byte[] value)
    {
        try {
            // For example, bytes for a LineString decode fine, but this cast throws
            // ClassCastException, which the catch turns into PropertyConversionException.
            return (Point) decoder.decode(value);
        }
        catch (ClassCastException | IOException et) {
            throw new PropertyConversionException(et);
        }
    }
}
