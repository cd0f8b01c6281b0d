/*
 * Runs when the merged feature load completes: it reports how many items LoadCounter counted, then
 * zooms the map.
 */
package com.solrivio.geoworld.map;

import com.solrivio.geocoord.R;

import java.util.concurrent.atomic.AtomicInteger;

import rx.functions.Action0;

/**
 * {@link LoadCompletionHandler} displays a message to the user, describing the result of the LoadCounter.
 */
class LoadCompletionHandler implements Action0 {
    final GeoMapPresenter presenter;
    final AtomicInteger counter;

    LoadCompletionHandler(GeoMapPresenter presenter, AtomicInteger counter) {
        this.presenter = presenter;
        this.counter = counter;
    }

    @Override
    public void call() {
        int count = counter.get();
        // A count of 0 shows the no-features message; any other count, such as 12, is formatted
        // into the loaded message. The map zooms in both cases.
        if (count == 0) {
            presenter.map.showMessage(R.string.msg_no_features);
        } else {
            presenter.map.showFormattedMessage(R.string.msg_n_features_loaded, new Object[] {count});
        }

        presenter.zoomToFeatures();
    }
}
