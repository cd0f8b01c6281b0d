package com.solrivio.geoworld.model;

import com.solrivio.geoworld.model.properties.PropertyTypeMismatchException;
import com.solrivio.geoworld.model.properties.ValueConverter;

/**
 * Defines a property in a feature type.
 * <p>
 * A Property is attached to one {@link FeatureType}.
 */
public abstract class Property<S, P> implements ValueConverter<S, P>
{
	// ~ Instance fields

	/**
	 * The default value.
	 */
	private final P defaultValue;

	/**
	 * Feature type.
	 */
	private FeatureType featureType;

	/**
	 * The name of this attribute.
	 */
	private final String name;

	/**
	 * The storage type of this attribute.
	 */
	private final Class<S> storageType;

	/**
	 * The type of this attribute.
	 */
	private final Class<P> type;

	/**
	 * Property ordinal in feature type.
	 */
	private int ordinal = -1;

	/**
	 * Whether the attribute is nillable.
	 */
	private final boolean nillable;

	// ~ Constructors

	/**
	 * Constructs a new Property.
	 *
	 * @param name The name.
	 * @param storage The storage type.
	 * @param type The type binding.
	 * @param defaultValue The default value of the attribute, may be <code>null</code>.
	 * @param nillable Boolean statement of the attribute being nillable
	 *
	 * @see FeatureType
	 */
	public Property(final String name, final Class<S> storage, final Class<P> type, final P defaultValue, final boolean nillable)
	{
		this.name = name;
		this.storageType = storage;
		this.type = type;
		this.defaultValue = defaultValue;
		this.nillable = nillable;
	}

	// ~ Methods

	/**
	 * Returns the name of this attribute type.
	 *
	 * @return The name of the type.
	 */
	public final String getName()
	{
		return name;
	}

	/**
	 * Returns the storage type of this attribute type.
	 *
	 * @return The storage type of the type.
	 */
	public Class<S> getStorageType()
	{
		return this.storageType;
	}

	/**
	 * Returns the type binding of this attribute type.
	 *
	 * @return The binding of the type.
	 */
	public Class<P> getType()
	{
		return this.type;
	}

	/**
	 * Returns the default value of this attribute type.
	 *
	 * @return the default value of the type.
	 */
	public P getDefaultValue()
	{
		return this.defaultValue;
	}


	/**
	 * Returns whether this attribute type can be <code>null</code>.
	 *
	 * @return <code>true</code> if the attribute type is can be <code>null</code>
	 *         otherwise return <code>false</code>.
	 */
	public final boolean isNillable()
	{
		return nillable;
	}


	void attach(FeatureType type)
	{
		// A property can be attached only once, which ties each instance to a single FeatureType.
		if (this.featureType != null)
			throw new IllegalStateException("Property is already attached");
		this.featureType = type;
	}

	void setOrdinal(int ordinal)
	{
		// -1 marks a property that has not been numbered yet, so an ordinal can be set only once.
		if (this.ordinal != -1)
			throw new IllegalStateException("Property is already attached");

		// Negative ordinals are rejected, so the -1 marker can never be set explicitly.
		if (ordinal < 0)
			throw new IllegalArgumentException("Non-negative ordinal expected");

		this.ordinal = ordinal;
	}

	/**
	 * Converts property value to String.
	 */
	public String asString(Object value)
	{
		// Null stays null instead of becoming the text "null".
		return value != null ? value.toString() : null;
	}

	/**
	 * Converts property value to Double.
	 */
	public Double asDouble(Object value)
	{
		Double d;

		try
		{
			// Any Number converts directly, and null stays null.
			d = value != null ? ((Number) value).doubleValue() : null;
		}
		catch (ClassCastException e)
		{
			// Text is parsed, so "2.5" gives 2.5, while "abc" throws with the
			// NumberFormatException as its cause.
			if (value instanceof CharSequence)
			{
				try
				{
					d = Double.valueOf(value.toString());
				}
				catch (NumberFormatException ex)
				{
					throw new PropertyTypeMismatchException(
							"Cannot cast " + value + " to Double", ex);
				}
			}
			else
			{
				// A value that is neither a Number nor text, such as a Boolean, throws without a
				// cause.
				throw new PropertyTypeMismatchException(
						"Cannot cast " + value + " to Double");
			}
		}

		return d;
	}


	/**
	 * Converts property value to byte array.
	 */
	public byte[] asBytes(Object value)
	{
		// Anything that is not a byte array gives null rather than an exception.
		return value instanceof byte[] ? (byte[]) value : null;
	}

	@Override
	public String toString()
	{
		final StringBuilder sb = new StringBuilder("Property{");
		sb.append("mDefaultValue=").append(defaultValue);
		sb.append(", mName='").append(name).append('\'');
		sb.append(", mStorageType=").append(storageType);
		sb.append(", mType=").append(type);
		sb.append(", mNillable=").append(nillable);
		// An ordinal of -1 here means the property is not attached to a type.
		sb.append(", mOrdinal=").append(ordinal);
		sb.append('}');
		return sb.toString();
	}

	/**
	 * Coerces an already converted value to this property's type.
	 */
	public abstract P coerce(Object value);
}
