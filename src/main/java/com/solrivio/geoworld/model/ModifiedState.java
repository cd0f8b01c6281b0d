package com.solrivio.geoworld.model;

import java.io.Serializable;

/**
 * Modification states enum.
 */
public enum ModifiedState implements Serializable
{
	/**
	 * fromOrdinal() and toString() depend on declaration order. Reordering or inserting constants
	 * changes the numbers already written as states.
	 */
	NONE, INSERTED, MODIFIED, DELETED;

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
		// Gives the ordinal digit, not the name. For example, MODIFIED gives "2".
		return String.valueOf(getOrdinal());
	}

	/**
	 * Returns a ModifiedState based on its ordinal value.
	 *
	 * @param ordinal the ordinal value
	 * @return ModifiedState
	 */
	public static ModifiedState fromOrdinal(int ordinal)
	{
		for (ModifiedState value : values())
		{
			if (value.ordinal() == ordinal)
				return value;
		}

		// Any ordinal outside 0 to 3, such as 4 or -1, ends here.
		throw new IllegalArgumentException("Invalid ModifiedState value " + ordinal);
	}
}
