package com.solrivio.geoworld.map;

/** Interface for {@link GeoMapView} lifecycle and event notifications. */
public interface PresenterView<T> {

    /** Attaches the given target. */
    void attach(T target);

    /** Invoked when the view is started. */
    void onStart();

    /** Invoked when the view is stopped. */
    void onStop();

}
