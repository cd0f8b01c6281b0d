/*
 * Maps a ModifiedState enum to and from the integer stored for it through
 * ModifiedState.fromOrdinal; the default value is NONE.
 */
package com.solrivio.geoworld.model.properties;

import com.solrivio.geoworld.model.ModifiedState;
import com.solrivio.geoworld.model.Property;

public final class ModifiedStateProperty extends Property<Integer, ModifiedState>
{
    public ModifiedStateProperty(String name, boolean nillable) {
        super(name, Integer.class, ModifiedState.class, ModifiedState.NONE, nillable);
    }

    @Override
    public ModifiedState convert(Integer value) {
        return ModifiedState.fromOrdinal(value.intValue());
    }

    @Override
    public ModifiedState coerce(Object value)
    {
        final ModifiedState state;
        // Enum values pass through and null stays null; anything else must be a Number, and a
        // ClassCastException from a non-number or an IllegalArgumentException raised during the
        // ordinal lookup is rethrown as PropertyTypeMismatchException.
        if (value instanceof ModifiedState) {
            state = (ModifiedState) value;
        }
        else {
            try {
                state = value != null ? ModifiedState.fromOrdinal(((Number)value).intValue()) : null;
            }
            catch (ClassCastException | IllegalArgumentException exc) {
                throw new PropertyTypeMismatchException("Cannot cast " + value + " to ModifiedState", exc);
            }
        }
        return state;
    }
}
