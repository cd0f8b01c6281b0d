/*
 * Rx error handler that hands every failure to the view model's onTransformError.
 */
package com.solrivio.geocoord.viewmodel;

import rx.functions.Action1;

class ErrorConsumer implements Action1<Throwable> {
    final TransformViewModel viewModel;

    ErrorConsumer (TransformViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void call (Throwable throwable) {
        viewModel.onTransformError(throwable);
    }
}
