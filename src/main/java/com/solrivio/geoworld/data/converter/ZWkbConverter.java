/*
 * greenDAO property converter that stores a JTS Geometry in this package's binary layout with X, Y
 * and Z per coordinate. Writing always adds the 1000 Z offset to the type code and writes z, which
 * is NaN for 2D input. Reading follows the flags in the stored code.
 */
package com.solrivio.geoworld.data.converter;

import com.vividsolutions.jts.geom.Geometry;

import java.io.IOException;

public class ZWkbConverter implements org.greenrobot.greendao.converter.PropertyConverter<Geometry, byte[]> {

    private WkbEncoder encoder;
    private WkbDecoder decoder;

    public ZWkbConverter() {
        decoder = new WkbDecoder();
        encoder = new WkbEncoder(true, false);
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
