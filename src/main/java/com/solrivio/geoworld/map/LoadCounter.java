package com.solrivio.geoworld.map;

import com.solrivio.geoworld.model.geo.Shape;

import java.util.concurrent.atomic.AtomicInteger;

import rx.functions.Action1;

/**
 * {@link LoadCounter} is a side-effect action that increments a counter on each load event.
 */
class LoadCounter implements Action1<Shape> {
    final GeoMapPresenter presenter;
    final AtomicInteger counter;

    LoadCounter(GeoMapPresenter presenter, AtomicInteger counter) {
        this.presenter = presenter;
        this.counter = counter;
    }

    @Override
    public void call(Shape shape) {
        // Counts every emission, including null shapes from unsupported geometries; the completion
        // handler reports this count.
        counter.incrementAndGet();
    }
}
