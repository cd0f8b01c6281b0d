/*
 * Contract that resolves a table name to its FeatureType description.
 */
package com.solrivio.geoworld.dao;

import com.solrivio.geoworld.model.FeatureType;

public interface FeatureTypeLookup 
{
    FeatureType findFeatureType(String tableName);
}
