package com.solrivio.geoworld.model;

import com.solrivio.geoworld.model.properties.PropertyTypeMismatchException;
import com.solrivio.geoworld.model.properties.PropertyValues;

import java.io.Serializable;
import java.util.Map;

/**
 * A feature.
 */
public class Feature extends BaseEntity implements Serializable
{
	// ~ Instance fields

	/**
	 * This feature's FeatureType
	 */
	private final FeatureType featureType;
	/**
	 * Values of this object's properties
	 */
	private final PropertyValues propertyValues = new PropertyValues();
	/**
	 * Shortcut to the geometry of this feature.
	 */
	private com.vividsolutions.jts.geom.Geometry geometry;


	// ~ Constructors

	/**
	 * Constructor for a new Feature
	 *
	 * @param featureType the FeatureType this Feature belongs to
	 * @param properties the map of properties to initialize with.
	 */
	public Feature(final FeatureType featureType, final Map<String, Object> properties)
	{
		// Must be set before populate(), which walks this type's properties and resolves each name
		// through it.
		this.featureType = featureType;
		// Runs before the geometry shortcut is read below, so the shortcut sees the value as
		// converted by the geometry property.
		populate(properties);

		//  Special case
		geometry = getGeometry();
	}


	// ~ Methods

	/**
	 * Returns the value of the requested property as an Object.
	 * @param propertyName the name of the property of interest
	 * @return the value of the property as {@link Object}
	 */
	public Object getValue(final String propertyName)
	{
		return propertyValues.get(propertyName);
	}

	/**
	 * Returns the value of the requested property as an Integer.
	 * @param propertyName the name of the property of interest
	 * @return the value of the property as an {@link Integer}
	 */
	public Integer getInteger(final String propertyName)
	{
		return propertyValues.getInteger(propertyName);
	}


	/**
	 * Returns the value of the geometry property as subclass of Geometry JTS.
	 * @return the value of the property as JTS Geometry subclass
	 */
	private <T extends com.vividsolutions.jts.geom.Geometry> T getGeometryOfType(Class<T> type)
	{
		// Get the Geometry
		T g = null;
		Object o = null;

		// A type without a geometry property yields null here instead of throwing.
		Property geometryProperty = this.featureType.getGeometryProperty();
		if (geometryProperty != null) {
			try {
				o = propertyValues.get(geometryProperty.getName());
				g = (T) o;
			} catch (ClassCastException e) {
				// Reports the property name, the requested type and the stored value so the
				// mismatch can be traced.
				throw new PropertyTypeMismatchException(
						"Cannot cast value for " + geometryProperty.getName() + " to a " +
								type.getSimpleName() + ": " + o,
						e);
			}
		}
		// Null when the type has no geometry property or its value is unset.
		return g;
	}

	/**
	 * Returns the value of the geometry property as a Geometry JTS.
	 * @return the value of the property as JTS Geometry
	 */
	public com.vividsolutions.jts.geom.Geometry getGeometry()
	{
		return this.getGeometryOfType(com.vividsolutions.jts.geom.Geometry.class);
	}

	/**
	 * Same lookup as getGeometry(), typed as s; null under the same conditions.
	 */
	public com.vividsolutions.jts.geom.Point getPoint()
	{
		return getGeometryOfType(com.vividsolutions.jts.geom.Point.class);
	}

	/**
	 * Populate all properties of this object
	 * using the ones found inside provided map.
	 *
	 * @param properties map of properties
	 */
	private void populate(final Map<String, Object> properties)
	{
		// Only properties declared by the type are read. Extra map keys are ignored, and a missing
		// key is stored as null through the property's converter.
		for (Property prop : featureType.getProperties())
		{
			Object value = properties.get(prop.getName());
			// A null value still goes through setValue(String, Object) and so through the
			// property's convert().
			if (value == null)
			{
				setValue(prop.getName(), value);
			}
			else if (value instanceof Boolean)
			{
				// Each cast only selects a public overload, and all of them forward to
				// setValue(String, Object). A value that matches none of these branches leaves the
				// property unset.
				setValue(prop.getName(), (Boolean) value);
			}
			else if (value instanceof Byte)
			{
				setValue(prop.getName(), (Byte) value);
			}
			else if (value instanceof Short)
			{
				setValue(prop.getName(), (Short) value);
			}
			else if (value instanceof Integer)
			{
				setValue(prop.getName(), (Integer) value);
			}
			else if (value instanceof Long)
			{
				setValue(prop.getName(), (Long) value);
			}
			else if (value instanceof Float)
			{
				setValue(prop.getName(), (Float) value);
			}
			else if (value instanceof Double)
			{
				setValue(prop.getName(), (Double) value);
			}
			else if (value instanceof String)
			{
				setValue(prop.getName(), (String) value);
			}
			else if (value instanceof byte[])
			{
				setValue(prop.getName(), (byte[]) value);
			}
			else if (value instanceof Serializable)
			{
				setValue(prop.getName(), (Serializable) value);
			}
		}
	}

	/**
	 * Every value, from populate() or any public overload, is coerced to its property's type before
	 * it is stored.
	 */
	private void setValue(final String name, final Object value)
	{
		Property prop = featureType.getProperty(name);
		if (prop == null)
		{
			// Names not declared by the feature type are rejected rather than stored.
			throw new IllegalArgumentException("No property " + name + " found in type " + featureType);
		}
		Object converted = prop.coerce(value);
		propertyValues.put(name, converted);
	}

	/**
	 * Sets a property value.
	 *
	 * @param propName the name of the property to change, not {@code null}
	 * @param value the new property value
	 */
	public void setValue(final String propName, final Boolean value)
	{
		setValue(propName, (Object) value);
	}

	/**
	 * Sets a property value.
	 *
	 * @param propName the name of the property to change, not {@code null}
	 * @param value the new property value
	 */
	public void setValue(final String propName, final Byte value)
	{
		setValue(propName, (Object) value);
	}

	/**
	 * Sets a property value.
	 *
	 * @param propName the name of the property to change, not {@code null}
	 * @param value the new property value
	 */
	public void setValue(final String propName, final Short value)
	{
		setValue(propName, (Object) value);
	}

	/**
	 * Sets a property value.
	 *
	 * @param propName the name of the property to change, not {@code null}
	 * @param value the new property value
	 */
	public void setValue(final String propName, final Integer value)
	{
		setValue(propName, (Object) value);
	}

	/**
	 * Sets a property value.
	 *
	 * @param propName the name of the property to change, not {@code null}
	 * @param value the new property value
	 */
	public void setValue(final String propName, final Long value)
	{
		setValue(propName, (Object) value);
	}

	/**
	 * Sets a property value.
	 *
	 * @param propName the name of the property to change, not {@code null}
	 * @param value the new property value
	 */
	public void setValue(final String propName, final Float value)
	{
		setValue(propName, (Object) value);
	}

	/**
	 * Sets a property value.
	 *
	 * @param propName the name of the property to change, not {@code null}
	 * @param value the new property value
	 */
	public void setValue(final String propName, final Double value)
	{
		setValue(propName, (Object) value);
	}

	/**
	 * Sets a property value.
	 *
	 * @param propName the name of the property to change, not {@code null}
	 * @param value the new property value
	 */
	public void setValue(final String propName, final String value)
	{
		setValue(propName, (Object) value);
	}

	/**
	 * Sets a property value.
	 *
	 * @param propName the name of the property to change, not {@code null}
	 * @param value the new property value
	 */
	public void setValue(final String propName, final byte[] value)
	{
		setValue(propName, (Object) value);
	}

	/**
	 * Sets a property value.
	 *
	 * @param propName the name of the property to change, not {@code null}
	 * @param value the new property value
	 */
	public void setValue(final String propName, final Serializable value)
	{
		setValue(propName, (Object) value);
	}

	/**
	 * Returns the string representation of this object's id.
	 */
	public String getIdAsString()
	{
		String id = null;

		// Null when the type has no id property or the id value is null.
		Property idProp = featureType.getIdProperty();
		if (idProp != null)
		{
			Object idVal = getValue(idProp.getName());
			if (idVal != null)
			{
				// Applied only to non-null values, so the result is never the text "null".
				id = String.valueOf(idVal);
			}
		}
		return id;
	}

	@Override
	public String toString()
	{
		StringBuilder sb = new StringBuilder("Feature{");
		sb.append(", mType=").append(featureType);
		sb.append(", mPropertyValues=").append(propertyValues);
		sb.append('}');
		return sb.toString();
	}

	/**
	 * Compares the feature type and the property values only. The geometry field is left out
	 * because it is read from those same values.
	 */
	@Override
	public boolean equals(final Object other)
	{
		boolean equals = false;

		if (this == other)
		{
			equals = true;
		}
		else if (other != null && getClass() == other.getClass())
		{
			// The getClass() check above means an instance of a subclass never equals a plain
			// Feature.
			final Feature o = (Feature) other;
			if (featureType.equals(o.featureType))
			{
				equals = propertyValues.equals(o.propertyValues);
			}
		}

		return equals;
	}

	@Override
	public int hashCode()
	{
		// Uses the same two fields as equals(), so equal features hash alike.
		int result = featureType.hashCode();
		result = 31 * result + propertyValues.hashCode();
		return result;
	}
}
