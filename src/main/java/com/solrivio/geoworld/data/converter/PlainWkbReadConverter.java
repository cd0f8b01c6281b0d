/*
 * greenDAO property converter that stores a JTS Geometry in this package's binary layout and reads
 * it back. Writing emits plain X/Y coordinates. Reading follows whatever Z and M flags the stored
 * type code carries, so it also reads bytes written by ZWkbConverter or ZmWkbConverter.
 */
package com.solrivio.geoworld.data.converter;

import com.vividsolutions.jts.geom.Geometry;

import java.io.IOException;

public class PlainWkbReadConverter implements org.greenrobot.greendao.converter.PropertyConverter<Geometry, byte[]> {

    private WkbEncoder encoder;
    private WkbDecoder decoder;

    public PlainWkbReadConverter() {
        decoder = new WkbDecoder();
        encoder = new WkbEncoder(false, false);
    }

    @Override
    public Geometry convertToEntityProperty(byte[] bytes) {
        try {
            return decoder.decode(bytes);
        } catch (IOException e) {
            // The IOException is wrapped as unchecked because the PropertyConverter methods
            // declare no checked exceptions.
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
