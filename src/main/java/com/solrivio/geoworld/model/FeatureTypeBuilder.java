package com.solrivio.geoworld.model;

import com.solrivio.geoworld.model.properties.AbstractGeometryProperty;

import java.util.ArrayList;
import java.util.List;

/**
 * A FeatureTypeBuilder is used to create FeatureType objects.
 */
public class FeatureTypeBuilder
{

    // ~ Instance fields

    String name;
    /**
     * Fields are package-private so that FeatureType's constructor can read them directly.
     */
    List<Property> properties = new ArrayList<Property>();

    /**
     * Only the id property has a setter. The unique, sort and geometry properties stay null, so
     * the geometry property is auto-detected.
     */
    Property idProperty;
    Property uniqueProperty;
    Property sortProperty;
    AbstractGeometryProperty geometryProperty;

    /**
     * Default constructor
     */
    public FeatureTypeBuilder()
    {
    }

    /**
     * Set the name of the type
     * 
     * @param name Name of the type
     */
    public FeatureTypeBuilder setName(String name)
    {
        this.name = name;
        return this;
    }

    public FeatureTypeBuilder setProperties(List<Property> properties)
    {
        this.properties = properties;
        return this;
    }

    public FeatureTypeBuilder setIdProperty(Property idProperty)
    {
        this.idProperty = idProperty;
        return this;
    }

    /**
     * Builds the FeatureType from the values set on this builder.
     */
    public FeatureType build()
    {
        // Calling build() twice on the same builder throws, because its properties are already
        // attached.
        return new FeatureType(this);
    }
}
