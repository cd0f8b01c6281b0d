/*
 * Long property stored as Long unchanged; coercion accepts any Number or numeric text.
 */
package com.solrivio.geoworld.model.properties;

import com.solrivio.geoworld.model.Property;

public final class LongProperty extends Property<Long, Long>
{
    public LongProperty(String name, boolean nillable) {
        super(name, Long.class, Long.class, 0L, nillable);
    }

    @Override
    public Long convert(Long value) {
        return value;
    }

    @Override
    public Long coerce(Object value)
    {
        final Long val;
        if (value == null) {
            val = null;
        }
        else if (value instanceof Number) {
            // Any Number is converted with longValue, so 3.9 becomes 3.
            val = ((Number) value).longValue();
        }
        else if (value instanceof CharSequence) {
            try {
                // The text must parse as a whole decimal long, e.g. "42" gives 42 while "4.2"
                // throws the mismatch exception with the parse error as its cause.
                val = Long.valueOf(value.toString());
            }
            catch (NumberFormatException nfe) {
                throw new PropertyTypeMismatchException("Cannot parse " + value + " to Long", nfe);
            }
        }
        else {
            // Other types, such as Boolean, are rejected.
            throw new PropertyTypeMismatchException("Cannot cast " + value + " to Long");
        }
        return val;
    }
}
