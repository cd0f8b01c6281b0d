/*
 * Byte-array property stored and read unchanged: convert returns the same array, coerce uses the
 * inherited asBytes, and the default is an empty array.
 */
package com.solrivio.geoworld.model.properties;

import com.solrivio.geoworld.model.Property;

public final class ByteArrayProperty extends Property<byte[], byte[]>
{
    public ByteArrayProperty(String name, boolean nillable) {
        super(name, byte[].class, byte[].class, new byte[0], nillable);
    }

    @Override
    public byte[] convert(byte[] value) {
        return value;
    }

    @Override
    public byte[] coerce(Object value) {
        return asBytes(value);
    }
}
