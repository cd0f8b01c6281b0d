/*
 * String property stored and read unchanged; coercion goes through the inherited asString helper,
 * and the default is the empty string.
 */
package com.solrivio.geoworld.model.properties;

import com.solrivio.geoworld.model.Property;

public final class StringProperty extends Property<String, String>
{
    public StringProperty(String name, boolean nillable) {
        super(name, String.class, String.class, "", nillable);
    }

    @Override
    public String convert(String value) {
        return value;
    }

    @Override
    public String coerce(Object value) {
        return asString(value);
    }
}
