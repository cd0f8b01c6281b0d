/*
 * OutputStream wrapper that writes single bytes, 4-byte ints and 8-byte doubles to an underlying
 * stream in a byte order fixed at construction, using JTS ByteOrderValues for the conversion. The
 * inherited write(int) is overridden to emit a full 4-byte int rather than one byte, and
 * WkbEncoder relies on this for counts, SRIDs and type codes.
 */
package com.solrivio.geoworld.data.converter;

import com.vividsolutions.jts.io.ByteOrderValues;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteOrder;

public class WkbOutputStream extends OutputStream {

    // 1 = big endian, 2 = little endian
    private final int byteOrderCode;
    private final OutputStream out;

    /**
     * The scratch arrays are reused on every call, so one instance must not be written from
     * several threads at once.
     */
    private byte[] byteScratch = new byte[1];

    private byte[] intScratch = new byte[4];
    private byte[] doubleScratch = new byte[8];

    public WkbOutputStream(OutputStream out, ByteOrder byteOrder) {
        this.out = out;
        // Any order other than big-endian is treated as little-endian.
        if (byteOrder.equals(ByteOrder.BIG_ENDIAN)) {
            byteOrderCode = 1;
        } else {
            byteOrderCode = 2;
        }
    }

    @Override
    public void close() throws IOException {
        out.close();
    }

    @Override
    public void flush() throws IOException {
        out.flush();
    }

    @Override
    public void write(int b) throws IOException {
        ByteOrderValues.putInt(b, intScratch, byteOrderCode);
        out.write(intScratch);
    }

    public void writeByte(byte b) throws IOException {
        byteScratch[0] = b;
        out.write(byteScratch);
    }

    public void writeDouble(double d) throws IOException {
        ByteOrderValues.putDouble(d, doubleScratch, byteOrderCode);
        out.write(doubleScratch);
    }
}
