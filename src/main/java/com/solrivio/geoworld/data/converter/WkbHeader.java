/*
 * Splits a stored geometry type code into a base type and Z, M and extra flags by peeling off
 * offsets from the largest down. Example: 1002001 sets hasSrid and leaves 2001, then sets hasM and
 * leaves base type 1.
 */
package com.solrivio.geoworld.data.converter;

class WkbHeader {
    int typeCode;
    boolean hasZ;
    boolean hasM;
    boolean hasSrid;
    final WkbDecoder decoder;

    public WkbHeader(WkbDecoder decoder, int value) {
        this.decoder = decoder;
        hasSrid = false;
        hasZ = false;
        hasM = false;
        if (value > 1000000) {
            hasSrid = true;
            value -= 1000000;
        }
        if (value > 3000) {
            hasZ = true;
            hasM = true;
            value -= 3000;
        } else if (value > 2000) {
            hasM = true;
            value -= 2000;
        } else if (value > 1000) {
            hasZ = true;
            value -= 1000;
        }
        typeCode = value;
    }
}
