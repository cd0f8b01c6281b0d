/*
 * Maps a SyncState enum to and from its stored integer through SyncState.fromOrdinal; unlike
 * ModifiedStateProperty, its default value is null.
 */
package com.solrivio.geoworld.model.properties;

import com.solrivio.geoworld.model.Property;
import com.solrivio.geoworld.model.SyncState;

public final class SyncStateProperty extends Property<Integer, SyncState>
{
    public SyncStateProperty(String name, boolean nillable) {
        super(name, Integer.class, SyncState.class, null, nillable);
    }

    @Override
    public SyncState convert(Integer value) {
        return SyncState.fromOrdinal(value.intValue());
    }

    @Override
    public SyncState coerce(Object value)
    {
        final SyncState state;
        // Enum values pass through and null stays null; other values must be Numbers giving a
        // valid ordinal, otherwise the failure becomes PropertyTypeMismatchException, e.g. the
        // string "1" fails the Number cast.
        if (value instanceof SyncState) {
            state = (SyncState) value;
        }
        else {
            try {
                state = value != null ? SyncState.fromOrdinal(((Number)value).intValue()) : null;
            }
            catch (ClassCastException | IllegalArgumentException exc) {
                throw new PropertyTypeMismatchException("Cannot cast " + value + " to SyncState", exc);
            }
        }
        return state;
    }
}
