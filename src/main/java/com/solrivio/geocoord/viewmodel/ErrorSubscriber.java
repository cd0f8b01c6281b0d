/*
 * Error handler for the GPS transform subscription; it hands every Throwable to
 * TransformViewModel.onTransformError.
 */
package com.solrivio.geocoord.viewmodel;

class ErrorSubscriber implements rx.functions.Action1<Throwable> {
    final TransformViewModel owner;

    ErrorSubscriber(TransformViewModel owner) {
        this.owner = owner;
    }

    @Override
    public void call(Throwable error) {
        owner.onTransformError(error);
    }
}
