/*
 * Picks the geometry property class for a geometry type: the four GEOMETRY variants yield a
 * GeometryProperty and the four POINT variants a ShapeProperty, each taking its Z and M flags from
 * the type and having no default value. Any other type, including null, throws
 * IllegalArgumentException, and a non-positive srid fails in the constructor.
 */
package com.solrivio.geoworld.model.properties;

import com.solrivio.geoworld.model.geo.GeometryType;

public class PropertyFactory
{
    public AbstractGeometryProperty create(GeometryType geometryType, int srid, String name, boolean nillable)
    {
        final AbstractGeometryProperty property;

        if (geometryType == GeometryType.GEOMETRY || geometryType == GeometryType.GEOMETRYZ
            || geometryType == GeometryType.GEOMETRYM || geometryType == GeometryType.GEOMETRYZM)
        {
            property = new GeometryProperty(name, srid, geometryType.hasZ(), geometryType.hasM(), null, nillable);
        }
        else if (geometryType == GeometryType.POINT || geometryType == GeometryType.POINTZ || geometryType == GeometryType.POINTM || geometryType == GeometryType.POINTZM)
        {
            property = new ShapeProperty(name, srid, geometryType.hasZ(), geometryType.hasM(), null, nillable);
        }
        else
        {
            throw new IllegalArgumentException("Unsupported geometry type " + geometryType);
        }
        return property;
    }
}
