package com.solrivio.geoworld.model;

import com.solrivio.geoworld.model.properties.AbstractGeometryProperty;
import com.solrivio.geoworld.model.properties.ModifiedStateProperty;
import com.solrivio.geoworld.model.properties.SyncStateProperty;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A named set of properties that describes a kind of feature.
 */
public final class FeatureType
{
	// ~ Instance fields

	/**
	 * The name of this feature type.
	 */
	private final String name;

	/**
	 * The properties associated with this feature.
	 */
	private final List<Property> properties;

	/**
	 * The id property.
	 */
	private final Property idProperty;
	/**
	 * The unique property.
	 */
	private final Property uniqueProperty;
	/**
	 * The property used for sorting.
	 */
	private final Property sortProperty;

	/**
	 * The geometry property.
	 */
	private final AbstractGeometryProperty geometryProperty;

	/**
	 * SyncState property.
	 */
	private final Property syncStateProperty;

	/**
	 * ModifiedState property.
	 */
	private final Property modifiedStateProperty;

	/**
	 * Property lookup by name.
	 */
	private final Map<String, Property> propertiesByName;

	/**
	 * Map of default values.
	 */
	private final Map<String, Object> defaultValues;

	// ~ Constructors

	/**
	 * Constructs a feature type from the given builder.
	 *
	 * @param builder the builder holding the name and properties of this type
	 */
	FeatureType(final FeatureTypeBuilder builder)
	{
		// An id property is mandatory, so build() on a builder without one fails here.
		if (builder.idProperty == null)
			throw new IllegalArgumentException("Id property not supplied");

		this.name = builder.name;
		// The builder's list is kept as is, so later changes to that list show through this type.
		this.properties = builder.properties;
		this.idProperty = builder.idProperty;
		this.uniqueProperty = builder.uniqueProperty;
		this.sortProperty = builder.sortProperty;

		// Each property is attached and numbered by its list position. Both steps throw if already
		// done, so a Property instance cannot be listed twice or shared between types.
		for (int index = 0; index < builder.properties.size(); index++)
		{
			Property prop = builder.properties.get(index);

			// Attach and set ordinal to property
			prop.attach(this);
			prop.setOrdinal(index);
		}

		// Apply passed-in geometry property if any
		if (builder.geometryProperty == null)
		{
			// With no explicit choice, the geometry property is auto-detected. Zero matches leave
			// it null, and two or more matches fail.
			AbstractGeometryProperty geom = null;
			for (Property property : this.properties)
			{
				if (property instanceof AbstractGeometryProperty)
				{
					// Account for multiple geometry attributes
					if (geom != null)
					{
						throw new IllegalStateException(
								"Multiple geometry properties found. Call Builder.setGeometryProperty");
					}
					geom = (AbstractGeometryProperty) property;
				}
			}
			this.geometryProperty = geom;
		}
		else
		{
			this.geometryProperty = builder.geometryProperty;
		}

		// Find and link SyncState property if any
		Property syncState = null;
		// Only the first SyncStateProperty is linked, and any further ones are ignored.
		for (Property p : this.properties)
		{
			if (p instanceof SyncStateProperty)
			{
				syncState = (SyncStateProperty) p;
				break;
			}
		}
		this.syncStateProperty = syncState;

		// Find and link ModifiedState property if any
		Property modifiedState = null;
		for (Property p : this.properties)
		{
			if (p instanceof ModifiedStateProperty)
			{
				modifiedState = (ModifiedStateProperty) p;
				break;
			}
		}
		this.modifiedStateProperty = modifiedState;

		// XOR: fails when exactly one of the two state properties is present.
		if (this.syncStateProperty == null ^ this.modifiedStateProperty == null)
			throw new IllegalArgumentException(
					"Both SyncState and ModifiedState properties must be supplied or none of them");

		// Properties for faster lookup by name
		this.propertiesByName = new HashMap<String, Property>(8);
		for (Property property : this.properties)
		{
			// With duplicate names, the later property replaces the earlier one in this lookup.
			this.propertiesByName.put(property.getName(), property);
		}

		this.defaultValues = new HashMap<String, Object>(this.properties.size());
		for (Property property : this.properties)
		{
			// Keyed by name as well, so duplicate names keep the later property's default.
			this.defaultValues.put(property.getName(), property.getDefaultValue());
		}
	}

	// ~ Methods

	/**
	 * Returns name of this type.
	 *
	 * @return name of this type
	 */
	public String getName()
	{
		return name;
	}

	/**
	 * Returns the Id {@link Property}.
	 *
	 * @return the id property or null if there is none
	 */
	public Property getIdProperty()
	{
		return idProperty;
	}

	/**
	 * Returns the Geometry {@link Property}.
	 *
	 * @return the geometry property or null if there is none
	 */
	public AbstractGeometryProperty getGeometryProperty()
	{
		return geometryProperty;
	}

	/**
	 * Returns a list of all properties that defined this type.
	 *
	 * @return an unmodifiable list of properties.
	 */
	public List<Property> getProperties()
	{
		// A read-only view of the same list, not a copy.
		return Collections.unmodifiableList(properties);
	}

	/**
	 * Returns the property with the specified name.
	 *
	 * @param <T> the type of property to return
	 * @param propName the name of the property to lookup
	 *
	 * @return the desired property
	 */
	public <T extends Property> T getProperty(final String propName)
	{
		// Unchecked cast. Returns null for an unknown name, and a wrong T fails at the caller's
		// assignment.
		return (T) propertiesByName.get(propName);
	}
}
