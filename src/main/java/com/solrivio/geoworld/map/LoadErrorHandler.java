package com.solrivio.geoworld.map;

import com.solrivio.geocoord.R;

import rx.functions.Action1;

/**
 * {@link LoadErrorHandler} informs the MapView if there was an error during loading.
 */
class LoadErrorHandler implements Action1<Throwable> {
    final GeoMapPresenter presenter;

    LoadErrorHandler(final GeoMapPresenter presenter) {
        this.presenter = presenter;
    }


    @Override
    public void call(Throwable throwable) {
        // An error ends the stream, so the completion message and the zoom do not follow.
        presenter.map.showError(R.string.msg_load_map_feats_failed);
    }
}
