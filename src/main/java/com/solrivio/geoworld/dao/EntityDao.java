package com.solrivio.geoworld.dao;

import com.solrivio.geoworld.model.FeatureType;

import rx.c_2;

/**
 * Implementations can be iterated in a for-each loop and also expose all rows through observeAll.
 */
public interface EntityDao<T, PK>  extends Iterable<T> {

    FeatureType getFeatureType();

    c_2<T> observeAll();

}
