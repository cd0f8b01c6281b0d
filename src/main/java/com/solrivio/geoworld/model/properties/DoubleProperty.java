/*
 * Double property stored and read as Double with no conversion; coercion uses the inherited
 * asDouble helper, and the default value is 0.0.
 */
package com.solrivio.geoworld.model.properties;

import com.solrivio.geoworld.model.Property;

public final class DoubleProperty extends Property<Double, Double>
{
    public DoubleProperty(String name, boolean nillable) {
        super(name, Double.class, Double.class, 0.0, nillable);
    }

    @Override
    public Double convert(Double value) {
        return value;
    }

    @Override
    public Double coerce(Object value) {
        return asDouble(value);
    }
}
