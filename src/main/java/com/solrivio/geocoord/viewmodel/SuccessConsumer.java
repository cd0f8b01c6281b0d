package com.solrivio.geocoord.viewmodel;

import com.solrivio.geocoord.transform.MultiTransform;

import rx.b.b_2;

/**
 * Passes each emitted mapping to applyResult with the notify flag fixed at construction.
 */
class SuccessConsumer implements b_2<MultiTransform> {

    final TransformViewModel viewModel;
    final boolean notifyOnSuccess;

    SuccessConsumer (TransformViewModel viewModel, final boolean notifyOnSuccess) {
        this.viewModel = viewModel;
        this.notifyOnSuccess = notifyOnSuccess;
    }

    @Override
    public void a (MultiTransform mapping) {
        viewModel.applyResult(mapping, notifyOnSuccess);
    }
}
