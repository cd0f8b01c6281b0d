/*
 * Specialises the entity DAO contract to Feature entities keyed by String.
 */
package com.solrivio.geoworld.dao;

import com.solrivio.geoworld.model.Feature;

public interface FeatureDao extends EntityDao<Feature, String> 
{}
