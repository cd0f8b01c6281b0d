package com.solrivio.geocoord.viewmodel;

import android.location.GpsStatus;
import android.location.Location;

import com.solrivio.geocoord.transform.MultiTransform;

/**
 * Builds the GPS transform with the status captured when the chain was created, not any later one.
 */
class LocationTransformFunc implements rx.functions.Func1<Location, MultiTransform> {
    final TransformViewModel owner;
    final GpsStatus status;

    LocationTransformFunc(TransformViewModel owner, GpsStatus status) {
        this.owner = owner;
        this.status = status;
    }

    @Override
    public MultiTransform call(Location location) {
        try {
            return owner.createGpsTransform(location, status);
        } catch (Throwable throwable) {
            // The checked TransformBuilderException cannot leave this method as is, so every
            // Throwable goes through Exceptions.propagate and is rethrown.
            throw rx.exceptions.Exceptions.propagate(throwable);
        }
    }
}
