package com.solrivio.geocoord.viewmodel;

/**
 * Sends GPS transform errors to onTransformError, which picks the message by exception type.
 */
class ErrorSubscriber implements rx.b.b_2<Throwable> {
    final TransformViewModel owner;

    ErrorSubscriber(TransformViewModel owner) {
        this.owner = owner;
    }

    @Override
    public void a(Throwable error) {
        owner.onTransformError(error);
    }
}
