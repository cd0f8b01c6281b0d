package com.solrivio.geocoord.viewmodel;

import rx.b.b_2;

/**
 * Hands every error to the view model unchanged.
 */
class ErrorConsumer implements b_2<Throwable> {
    final TransformViewModel viewModel;

    ErrorConsumer (TransformViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void a (Throwable throwable) {
        viewModel.onTransformError(throwable);
    }
}
