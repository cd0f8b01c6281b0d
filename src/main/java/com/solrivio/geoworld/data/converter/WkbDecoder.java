/*
 * Parses the binary geometry layout written by WkbEncoder into JTS geometries. decode reads a
 * fixed header (marker, byte order, SRID, bounding box, a 124 marker and a type code) and hands
 * the type code to WkbHeader to split out Z, M and an extra flag. It then dispatches recursively
 * through readGeometry to per-type readers that all share one byte-order-aware stream. The stream
 * position is the only state passed between readers, so each must consume exactly the bytes its
 * type occupies. Coordinates carrying M come back as MeasuredCoordinate.
 */
package com.solrivio.geoworld.data.converter;

import com.solrivio.geoworld.model.geo.MeasuredCoordinate;
import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.geom.GeometryCollection;
import com.vividsolutions.jts.geom.GeometryFactory;
import com.vividsolutions.jts.geom.LineString;
import com.vividsolutions.jts.geom.LinearRing;
import com.vividsolutions.jts.geom.MultiLineString;
import com.vividsolutions.jts.geom.MultiPoint;
import com.vividsolutions.jts.geom.MultiPolygon;
import com.vividsolutions.jts.geom.Point;
import com.vividsolutions.jts.geom.Polygon;
import com.vividsolutions.jts.io.ByteArrayInStream;
import com.vividsolutions.jts.io.ByteOrderDataInStream;

import java.io.IOException;

public class WkbDecoder {

    /**
     * Shared by all readers; the SRID from the header is applied only to the top-level result at
     * the end.
     */
    private GeometryFactory factory;

    public WkbDecoder() {
        factory = new GeometryFactory();
    }

    public Geometry decode(byte[] bytes) throws IOException {
        ByteArrayInStream in = new ByteArrayInStream(bytes);
        ByteOrderDataInStream bin = new ByteOrderDataInStream(in);
        // The assert checks run only when the JVM has assertions enabled; otherwise this and the
        // other marker bytes are read and skipped without validation.
        byte wkbType = bin.readByte();
        assert wkbType == 0;

        byte byteOrder = bin.readByte();
        // Byte 0 selects big-endian and 1 little-endian, mapped to the 1 and 2 order codes of the
        // JTS stream; this must be set before any multi-byte read.
        if (byteOrder == 0) {
            bin.setOrder(1);
        } else if (byteOrder == 1) {
            bin.setOrder(2);
        } else
            throw new IOException("Unexpected byte order value at pos 0x01");


        int srid = bin.readInt();

        // The stored envelope (minX, minY, maxX, maxY) is discarded but must be consumed so the
        // stream reaches the type marker, which sits at offset 38 (1 + 1 + 4 + 32).
        bin.readDouble(); // read bbox
        bin.readDouble();
        bin.readDouble();
        bin.readDouble();

        byte type = bin.readByte();
        assert type == 124;

        // Example: a stored code of 1003 yields typeCode 3 with hasZ true and hasM false, i.e. a
        // polygon whose coordinates carry X, Y and Z.
        WkbHeader header = new WkbHeader(this, bin.readInt());

        // The hasSrid flag is passed as the compressed argument, so a code above 1000000 makes
        // line strings and rings read in delta form and makes points fail.
        Geometry geom = readGeometry(bin, header.typeCode, header.hasZ, header.hasM, header.hasSrid);

        // A single end marker follows the body; a point without Z or M therefore takes 43 header
        // bytes, 16 coordinate bytes and this 1 byte, 60 in all.
        byte end = bin.readByte();
        assert end == -2;

        geom.setSRID(srid);

        return geom;
    }

    /**
     * Dispatches on the base type 1 to 7 after the Z/M offsets are removed; any other value throws
     * an IOException with no message.
     */
    private Geometry readGeometry(ByteOrderDataInStream in, int type, boolean hasZ, boolean hasM, boolean compressed) throws IOException {
        Geometry geom;
        switch (type) {
            case 1: // point
                geom = readPoint(in, hasZ, hasM, compressed);
                break;
            case 2: // line string
                geom = readLineString(in, hasZ, hasM, compressed);
                break;
            case 3: // polygon
                geom = readPolygon(in, hasZ, hasM, compressed);
                break;
            case 4: //multi point
                geom = readMultiPoint(in, hasZ, hasM, compressed);
                break;
            case 5: //multi line string
                geom = readMultiLineString(in, hasZ, hasM, compressed);
                break;
            case 6: // multi polygon
                geom = readMultiPolygon(in, hasZ, hasM, compressed);
                break;
            case 7: //geometry collection
                geom = readGeometryCollection(in, hasZ, hasM, compressed);
                break;
            default:
                throw new IOException();
        }
        return geom;
    }

    /**
     * Each item has a 105 marker and its own type code. Only that code's base type is used, while
     * Z, M and compressed come from the outer header, so every item is read with the collection's
     * coordinate width.
     */
    private GeometryCollection readGeometryCollection(ByteOrderDataInStream in, boolean hasZ, boolean hasM, boolean compressed) throws IOException {
        int count = in.readInt();
        Geometry[] geoms = new Geometry[count];
        for (int i = 0; i < count; i++) {
            byte componentType = in.readByte();
            assert componentType == 105;
            WkbHeader itemHeader = new WkbHeader(this, in.readInt());
            geoms[i] = readGeometry(in, itemHeader.typeCode, hasZ, hasM, compressed);
        }
        return factory.createGeometryCollection(geoms);
    }

    /**
     * Each item is read as a polygon whatever its stored code says, since that code is checked
     * only by assert.
     */
    private MultiPolygon readMultiPolygon(ByteOrderDataInStream in, boolean hasZ, boolean hasM, boolean compressed) throws IOException {
        int count = in.readInt();
        Polygon[] polygons = new Polygon[count];
        for (int i = 0; i < count; i++) {
            byte componentType = in.readByte();
            assert componentType == 105;
            int type = in.readInt();
            assert type == 3;
            polygons[i] = readPolygon(in, hasZ, hasM, compressed);
        }
        return factory.createMultiPolygon(polygons);
    }

    /**
     * As with polygons, each item is read as a line string; the 105 marker and item code are only
     * consumed.
     */
    private MultiLineString readMultiLineString(ByteOrderDataInStream in, boolean hasZ, boolean hasM, boolean compressed) throws IOException {
        int count = in.readInt();
        LineString[] lineStrings = new LineString[count];
        for (int i = 0; i < count; i++) {
            byte componentType = in.readByte();
            assert componentType == 105;
            int type = in.readInt();
            assert type == 2;
            lineStrings[i] = readLineString(in, hasZ, hasM, compressed);
        }
        return factory.createMultiLineString(lineStrings);
    }

    /**
     * Each item's marker and code are consumed and the item is read as a point, so a compressed
     * header fails on the first item.
     */
    private MultiPoint readMultiPoint(ByteOrderDataInStream in, boolean hasZ, boolean hasM, boolean compressed) throws IOException {
        int componentsCount = in.readInt();
        Point[] points = new Point[componentsCount];
        for (int i = 0; i < componentsCount; i++) {
            byte componentType = in.readByte();
            assert componentType == 105;
            int type = in.readInt(); //type
            assert type == 1;
            points[i] = readPoint(in, hasZ, hasM, compressed);
        }
        return factory.createMultiPoint(points);
    }

    /**
     * The ring count includes the shell, so at least one ring must be present. Each ring is read
     * as a line string and rebuilt as a LinearRing, which JTS requires to be closed.
     */
    private Polygon readPolygon(ByteOrderDataInStream in, boolean hasZ, boolean hasM, boolean compressed) throws IOException {
        int ringsCount = in.readInt();
        LineString shellLine = readLineString(in, hasZ, hasM, compressed);
        LinearRing shell = factory.createLinearRing(shellLine.getCoordinates());
        LinearRing[] holes = new LinearRing[ringsCount - 1];
        for (int i = 0; i < ringsCount - 1; i++) {
            LineString holeLine = readLineString(in, hasZ, hasM, compressed);
            holes[i] = factory.createLinearRing(holeLine.getCoordinates());
        }
        return factory.createPolygon(shell, holes);
    }

    private Point readPoint(ByteOrderDataInStream in, boolean hasZ, boolean hasM, boolean compressed) throws IOException {
        // Compressed form applies only to coordinate sequences, so a point under the compressed
        // flag is rejected.
        if (compressed)
            throw new IOException(new IllegalArgumentException("Point cannot be compressed."));
        return factory.createPoint(readCoordinate(in, hasZ, hasM));
    }

    private LineString readLineString(ByteOrderDataInStream in, boolean hasZ, boolean hasM, boolean compressed) throws IOException {
        int size = in.readInt();
        Coordinate[] ptArray = new Coordinate[size];
        // Example of compressed form: a 4-point line stores points 0 and 3 as full coordinates and
        // points 1 and 2 as float offsets, each added to the point before it, so an error in one
        // delta carries into the next.
        if (compressed) {
            // first and last points are stored in full, the rest as float deltas
            ptArray[0] = readCoordinate(in, hasZ, hasM);
            for (int i = 1; i < size - 1; i++) {
                ptArray[i] = readDeltaCoordinate(in, hasZ, hasM, ptArray[i - 1]);
            }
            ptArray[size - 1] = readCoordinate(in, hasZ, hasM);
        } else {
            for (int i = 0; i < size; i++) {
                ptArray[i] = readCoordinate(in, hasZ, hasM);
            }
        }
        return factory.createLineString(ptArray);
    }

    /**
     * X and Y offsets arrive as 4-byte float bit patterns; e.g. a previous x of 10.0 plus a delta
     * of 0.5 gives 10.5. Z is also a float offset from the previous z, but M is a full double, not
     * a delta.
     */
    private Coordinate readDeltaCoordinate(ByteOrderDataInStream in, boolean hasZ, boolean hasM, Coordinate lastPt) throws IOException {
        int intBits = in.readInt();
        int intBits2 = in.readInt();
        float deltaX = Float.intBitsToFloat(intBits);
        float deltaY = Float.intBitsToFloat(intBits2);
        // Starting from a copy of the previous point keeps its z when hasZ is false.
        Coordinate pt = new Coordinate(lastPt);
        pt.x += deltaX;
        pt.y += deltaY;

        if (hasZ) {
            intBits = in.readInt();
            float deltaZ = Float.intBitsToFloat(intBits);
            pt.z += deltaZ;
        }

        if (hasM) {
            double m = in.readDouble();
            MeasuredCoordinate mpt = new MeasuredCoordinate(pt);
            mpt.m = m;
            pt = mpt;
        }

        return pt;
    }

    /**
     * Full coordinates are 8-byte doubles in the order X, Y, then Z if present, then M if present;
     * without Z the JTS coordinate keeps its default NaN z.
     */
    private Coordinate readCoordinate(ByteOrderDataInStream in, boolean hasZ, boolean hasM) throws IOException {
        double x = in.readDouble();
        double y = in.readDouble();
        Coordinate pt  = new Coordinate(x, y);
        if (hasZ) {
            double z = in.readDouble();
            pt.z = z;
        }

        if (hasM) {
            double m = in.readDouble();
            MeasuredCoordinate mpt = new MeasuredCoordinate(pt);
            mpt.m = m;
            pt = mpt;
        }
        return pt;
    }
}
