/*
 * Writes a JTS Geometry in the layout WkbDecoder reads, using the platform's native byte order.
 * toBytes emits the header (0 marker, order byte, SRID, envelope, 124 marker, type code), then
 * writeGeometry recurses by type, with multi-geometries and collections going through
 * writeComponents, and a final -2 end marker closes the output. The hasZ and hasM flags fixed at
 * construction decide both the type-code offset and how many doubles each coordinate takes.
 * Coordinates are always written in full, so the compressed form the decoder accepts is never
 * produced.
 */
package com.solrivio.geoworld.data.converter;

import com.solrivio.geoworld.model.geo.MeasuredCoordinate;
import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.Envelope;
import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.geom.GeometryCollection;
import com.vividsolutions.jts.geom.LineString;
import com.vividsolutions.jts.geom.MultiLineString;
import com.vividsolutions.jts.geom.MultiPoint;
import com.vividsolutions.jts.geom.MultiPolygon;
import com.vividsolutions.jts.geom.Point;
import com.vividsolutions.jts.geom.Polygon;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteOrder;

public class WkbEncoder {

    private final boolean hasZ;
    private final boolean hasM;

    public WkbEncoder(boolean hasZ, boolean hasM) {
        this.hasZ = hasZ;
        this.hasM = hasM;
    }

    public byte[] toBytes(Geometry geom) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();

        // The order byte written below must agree with this stream's order: 0 marks big-endian and
        // 1 little-endian, as the decoder expects.
        WkbOutputStream wkb = new WkbOutputStream(out, ByteOrder.nativeOrder());

        wkb.writeByte((byte) 0);
        if (ByteOrder.nativeOrder().equals(ByteOrder.BIG_ENDIAN))
            wkb.writeByte((byte) 0);
        else
            wkb.writeByte((byte) 1);
        // write(int) on WkbOutputStream emits four bytes, so this writes the SRID as a full int,
        // not a single byte.
        wkb.write(geom.getSRID());

        Envelope bbox = geom.getEnvelopeInternal();
        wkb.writeDouble(bbox.getMinX());
        wkb.writeDouble(bbox.getMinY());
        wkb.writeDouble(bbox.getMaxX());
        wkb.writeDouble(bbox.getMaxY());

        // The type code carries the Z/M offset; e.g. a LineString under hasZ only is written as
        // 1002.
        wkb.writeByte((byte) 124);
        wkb.write(wkbType(geom));
        writeGeometry(wkb, geom);
        wkb.writeByte((byte) -2);

        return out.toByteArray();
    }

    /**
     * A LinearRing is a LineString and is written as one; the Multi* checks precede
     * GeometryCollection because those types subclass it.
     */
    private void writeGeometry(WkbOutputStream wkb, Geometry geom) throws IOException {
        if (geom instanceof Point) {
            writePoint(wkb, (Point) geom);
        } else if (geom instanceof LineString) {
            writeLineString(wkb, (LineString) geom);
        } else if (geom instanceof Polygon) {
            writePolygon(wkb, (Polygon) geom);
        } else if (geom instanceof MultiPoint) {
            writeMultiPoint(wkb, (MultiPoint) geom);
        } else if (geom instanceof MultiLineString) {
            writeMultiLineString(wkb, (MultiLineString) geom);
        } else if (geom instanceof MultiPolygon) {
            writeMultiPolygon(wkb, (MultiPolygon) geom);
        } else if (geom instanceof GeometryCollection) {
            writeGeometryCollection(wkb, (GeometryCollection) geom);
        } else {
            throw new IllegalArgumentException("Unknown geometry type : " + geom.getGeometryType());
        }
    }

    private void writeGeometryCollection(WkbOutputStream wkb, GeometryCollection geom) throws IOException {
        writeComponents(wkb, geom);
    }

    private void writeMultiPolygon(WkbOutputStream wkb, MultiPolygon geom) throws IOException {
        writeComponents(wkb, geom);
    }

    private void writeMultiLineString(WkbOutputStream wkb, MultiLineString geom) throws IOException {
        writeComponents(wkb, geom);
    }

    private void writeMultiPoint(WkbOutputStream wkb, MultiPoint geom) throws IOException {
        writeComponents(wkb, geom);
    }

    /**
     * The ring count written includes the shell, so a polygon with two holes writes 3, then the
     * shell, then each hole as a line string.
     */
    private void writePolygon(WkbOutputStream wkb, Polygon geom) throws IOException {
        int n = geom.getNumInteriorRing();
        wkb.write(n + 1);

        writeLineString(wkb, geom.getExteriorRing());
        for (int i = 0; i < n; i++)
            writeLineString(wkb, geom.getInteriorRingN(i));
    }

    /**
     * Writes the point count, then each coordinate; with neither Z nor M a 3-point line takes 4 +
     * 3 × 16 = 52 bytes.
     */
    private void writeLineString(WkbOutputStream wkb, LineString geom) throws IOException {
        int n = geom.getNumPoints();
        wkb.write(n);
        for (int i = 0; i < n; i++)
            writeCoordinate(wkb, geom.getCoordinateN(i));
    }

    /**
     * Each item gets a 105 marker and a bare base type code from 1 to 3 with no Z/M offset, while
     * its coordinates still use this encoder's width.
     */
    private void writeComponents(WkbOutputStream wkb, Geometry geom) throws IOException {
        int n = geom.getNumGeometries();
        wkb.write(n);
        for (int i = 0; i < n; i++) {
            Geometry component = geom.getGeometryN(i);
            wkb.writeByte((byte) 105);
            // componentType accepts only points, line strings and polygons, so a collection nested
            // inside another collection throws IllegalArgumentException.
            wkb.write(componentType(component));
            writeGeometry(wkb, component);
        }
    }

    private void writePoint(WkbOutputStream wkb, Point geom) throws IOException {
        writeCoordinate(wkb, geom.getCoordinate());
    }

    /**
     * Under hasZ a 2D coordinate writes its NaN z, and under hasM a coordinate that is not a
     * MeasuredCoordinate writes NaN for M, so every coordinate in one call has the same width.
     */
    private void writeCoordinate(WkbOutputStream wkb, Coordinate pt) throws IOException {
        wkb.writeDouble(pt.x);
        wkb.writeDouble(pt.y);
        if (hasZ) {
            wkb.writeDouble(pt.z);
        }
        if (hasM) {
            if (pt instanceof MeasuredCoordinate) {
                wkb.writeDouble(((MeasuredCoordinate) pt).m);
            } else {
                wkb.writeDouble(Double.NaN);
            }
        }
    }

    private int componentType(Geometry geom) {
        int type;
        if (geom instanceof Point) {
            type = 1;
        } else if (geom instanceof LineString) {
            type = 2;
        } else if (geom instanceof Polygon) {
            type = 3;
        } else {
            throw new IllegalArgumentException("Illegal component type : " + geom.getGeometryType());
        }
        return type;
    }

    /**
     * As in writeGeometry, the subclasses are tested before GeometryCollection, so that, for
     * example, a MultiPolygon gets 6 rather than 7.
     */
    private int wkbType(Geometry geom) {
        int baseType;
        if (geom instanceof Point) {
            baseType = 1;
        } else if (geom instanceof LineString) {
            baseType = 2;
        } else if (geom instanceof Polygon) {
            baseType = 3;
        } else if (geom instanceof MultiPoint) {
            baseType = 4;
        } else if (geom instanceof MultiLineString) {
            baseType = 5;
        } else if (geom instanceof MultiPolygon) {
            baseType = 6;
        } else if (geom instanceof GeometryCollection) {
            baseType = 7;
        } else {
            throw new IllegalArgumentException("Unknown geometry type : " + geom.getGeometryType());
        }

        // The offset is 1000 for Z, 2000 for M and 3000 for both, matching the ranges WkbHeader
        // strips; e.g. a ZM point is 3001.
        int type = baseType;
        if (hasZ) {
            if (hasM)
                type += 3000;
            else
                type += 1000;
        } else if (hasM)
            type += 2000;
        return type;
    }
}
