/*
 * Rx success handler that passes each finished transform to the view model's applyResult, with the
 * notify choice fixed when the consumer is built.
 */
package com.solrivio.geocoord.viewmodel;

import com.solrivio.geocoord.transform.MultiTransform;

import rx.functions.Action1;

class SuccessConsumer implements Action1<MultiTransform> {

    final TransformViewModel viewModel;
    final boolean notifyOnSuccess;

    SuccessConsumer (TransformViewModel viewModel, final boolean notifyOnSuccess) {
        this.viewModel = viewModel;
        this.notifyOnSuccess = notifyOnSuccess;
    }

    @Override
    public void call (MultiTransform mapping) {
        viewModel.applyResult(mapping, notifyOnSuccess);
    }
}
