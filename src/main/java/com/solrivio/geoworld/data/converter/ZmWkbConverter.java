/*
 * greenDAO property converter that stores a JTS Geometry with X, Y, Z and M per coordinate, using
 * the 3000 type offset. Coordinates that are not MeasuredCoordinate get NaN for M on write. On
 * read, M values return as MeasuredCoordinate because the decoder follows the stored flags.
 */
package com.solrivio.geoworld.data.converter;

import com.vividsolutions.jts.geom.Geometry;

import java.io.IOException;

public class ZmWkbConverter implements org.greenrobot.greendao.converter.PropertyConverter<Geometry, byte[]> {

    private WkbEncoder encoder;
    private WkbDecoder decoder;

    public ZmWkbConverter() {
        decoder = new WkbDecoder();
        encoder = new WkbEncoder(true, true);
    }

    @Override
    public Geometry convertToEntityProperty(byte[] bytes) {
        try {
            return decoder.decode(bytes);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public byte[] convertToDatabaseValue(Geometry geometry) {
        try {
            return encoder.toBytes(geometry);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }
}
