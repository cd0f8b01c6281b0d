/*
 * Maps SpatiaLite geometry type codes to constants and tells from the thousands digit whether a
 * type carries Z or M values. fromCode looks a constant up by its code.
 */
package com.solrivio.geoworld.model.geo;

/**
 * The geometry types of SpatiaLite's geometry_columns.geometry_type: the base code (0 = any
 * geometry, 1 = point ... 7 = collection) plus 1000 for Z, 2000 for M and 3000 for ZM.
 */
public enum GeometryType
{
    GEOMETRY(0), POINT(1), LINESTRING(2), POLYGON(3), MULTIPOINT(4), MULTILINESTRING(5), MULTIPOLYGON(6), GEOMETRYCOLLECTION(7),
    GEOMETRYZ(1000), POINTZ(1001), LINESTRINGZ(1002), POLYGONZ(1003), MULTIPOINTZ(1004), MULTILINESTRINGZ(1005), MULTIPOLYGONZ(1006), GEOMETRYCOLLECTIONZ(1007),
    GEOMETRYM(2000), POINTM(2001), LINESTRINGM(2002), POLYGONM(2003), MULTIPOINTM(2004), MULTILINESTRINGM(2005), MULTIPOLYGONM(2006), GEOMETRYCOLLECTIONM(2007),
    GEOMETRYZM(3000), POINTZM(3001), LINESTRINGZM(3002), POLYGONZM(3003), MULTIPOINTZM(3004), MULTILINESTRINGZM(3005), MULTIPOLYGONZM(3006), GEOMETRYCOLLECTIONZM(3007);

    private final int code;

    GeometryType(int code)
    {
        this.code = code;
    }

    public boolean hasZ()
    {
        // Integer division leaves only the thousands digit, so 1003 gives 1 (Z) and 3003 gives 3
        // (ZM), while 2003 gives 2 and is false.
        return code / 1000 == 1 || code / 1000 == 3;
    }

    public boolean hasM()
    {
        // True for the 2000s (M) and 3000s (ZM), so 1001 is false and 3001 is true.
        return code / 1000 >= 2;
    }

    /** The type with the given geometry_columns code, or null for an unknown code. */
    public static GeometryType fromCode(int code)
    {
        // Scans all 32 constants linearly, and an unknown code such as 8 falls through to null.
        for (GeometryType type : values())
        {
            if (type.code == code) return type;
        }
        return null;
    }
}
