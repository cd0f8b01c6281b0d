package com.solrivio.geoworld.model;

import java.io.Serializable;

/**
 * Synchronization states enum.
 */
public enum SyncState implements Serializable
{
    /**
     * The ordinals 0 and 1 are what toString() and fromOrdinal() use, so the order of constants
     * must not change.
     */
    NOT_SYNCED, SYNCED;

    /**
     * Returns the ordinal value of this state.
     *
     * @return the ordinal value of this state.
     */
    public int getOrdinal()
    {
        return ordinal();
    }

    @Override
    public String toString()
    {
        // Gives the ordinal digit. For example, NOT_SYNCED gives "0".
        return String.valueOf(getOrdinal());
    }

    /**
     * Returns a SyncState based on its ordinal value.
     *
     * @param ordinal the ordinal value
     * @return SyncState
     */
    public static SyncState fromOrdinal(int ordinal)
    {
        for (SyncState value : values())
        {
            if (value.ordinal() == ordinal)
                return value;
        }

        // Any value other than 0 or 1 ends here.
        throw new IllegalArgumentException("Invalid SyncState value " + ordinal);
    }
}
