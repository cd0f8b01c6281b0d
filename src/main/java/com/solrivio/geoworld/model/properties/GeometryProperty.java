/*
 * Property for any kind of JTS geometry, decoded from well-known binary bytes by a WkbDecoder; an
 * encoder built with the Z and M flags is kept beside it. Decode failures are rethrown unchecked.
 */
package com.solrivio.geoworld.model.properties;

import com.solrivio.geoworld.data.converter.WkbDecoder;
import com.solrivio.geoworld.data.converter.WkbEncoder;
import com.vividsolutions.jts.geom.Geometry;

import java.io.IOException;

public final class GeometryProperty extends AbstractGeometryProperty<Geometry>
{
    private final WkbDecoder decoder;
    private final WkbEncoder encoder;


    public GeometryProperty(String name, int srid, boolean z, boolean m, Geometry defaultValue, boolean nillable)
    {
        super(name, Geometry.class, srid, z, m, defaultValue, nillable);

        this.decoder = new WkbDecoder();
        this.encoder = new WkbEncoder(z, m);
    }

    @Override
    public Geometry convert(byte[] value) {
        try {
            // An IOException or ClassCastException from decoding is wrapped, so callers only ever
            // see the unchecked PropertyConversionException.
            return decoder.decode(value);
        }
        catch (ClassCastException | IOException exc) {
            throw new PropertyConversionException(exc);
        }
    }
}
