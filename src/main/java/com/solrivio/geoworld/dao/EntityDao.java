/*
 * Iterable DAO contract that also reports its feature type and streams all entities.
 */
package com.solrivio.geoworld.dao;

import com.solrivio.geoworld.model.FeatureType;

import rx.Observable;

public interface EntityDao<T, PK>  extends Iterable<T> {

    FeatureType getFeatureType();

    Observable<T> observeAll();

}
