/*
 * Success handler for the GPS transform subscription, run on the main thread. It passes each
 * MultiTransform to TransformViewModel.onTransformResult.
 */
package com.solrivio.geocoord.viewmodel;

import com.solrivio.geocoord.transform.MultiTransform;

class SuccessSubscriber implements rx.functions.Action1<MultiTransform> {
    final TransformViewModel owner;

    SuccessSubscriber(TransformViewModel owner) {
        this.owner = owner;
    }

    @Override
    public void call(MultiTransform result) {
        owner.onTransformResult(result);
    }
}
