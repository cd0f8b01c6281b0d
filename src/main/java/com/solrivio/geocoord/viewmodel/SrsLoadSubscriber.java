/*
 * Receives each CRS that srsObservable emits on the main thread, stores it in owner.srs and calls
 * notifyChange so the srs-derived getters are read again.
 */
package com.solrivio.geocoord.viewmodel;

import android.support.annotation.NonNull;

import org.osgeo.proj4j.CoordinateReferenceSystem;

import rx.functions.Action1;

class SrsLoadSubscriber implements Action1<CoordinateReferenceSystem> {

    final SrsSelectViewModel owner;

    SrsLoadSubscriber(@NonNull SrsSelectViewModel owner) {
        this.owner = owner;
    }

    @Override
    public void call(CoordinateReferenceSystem srs) {
        owner.srs.set(srs);
        owner.notifyChange();
    }
}
