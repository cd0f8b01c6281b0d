/*
 * Base for properties whose stored form is a byte array and whose value is a JTS geometry of type
 * T. The constructor checks that the SRID is positive and keeps the Z and M flags; coerce only
 * casts, leaving byte decoding to subclasses.
 */
package com.solrivio.geoworld.model.properties;

import com.solrivio.geoworld.model.Property;
import com.vividsolutions.jts.geom.Geometry;

public abstract class AbstractGeometryProperty<T extends Geometry> extends Property<byte[], T>
{
    private final int srid;
    private final boolean hasZ;
    private final boolean hasM;


    public AbstractGeometryProperty(String name, Class<T> type, int srid, boolean z, boolean m, T defaultValue, boolean nillable)
    {
        super(name, byte[].class, type, defaultValue, nillable);

        validateSrid(srid);

        this.hasZ = z;
        this.hasM = m;
        this.srid = srid;
    }

    @Override
    public T coerce(Object value) {
        try {
            // Because T is erased to Geometry, this cast checks only that the value is a Geometry;
            // a non-Geometry value lands in the catch and becomes a mismatch exception.
            return value != null ? (T)value : null;
        }
        catch (ClassCastException cce) {
            throw new PropertyTypeMismatchException("Cannot cast " + value + " to " + getType().getSimpleName());
        }
    }

    public int getSrid() {
        return srid;
    }

    private void validateSrid(int srd) {
        // Zero and negative values are rejected, e.g. srid 0 throws IllegalArgumentException
        // before the fields are set.
        if (srd <= 0) throw new IllegalArgumentException("Invalid srd " + srd);
    }
}
