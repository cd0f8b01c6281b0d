/*
 * Rx map step that returns the incoming transform unchanged. When built with flag true, it also
 * applies the transform to the view model as a side effect before passing it on.
 */
package com.solrivio.geocoord.viewmodel;

import com.solrivio.geocoord.transform.MultiTransform;

import rx.functions.Func1;

class ResultTransformer implements Func1<MultiTransform, MultiTransform> {

    final TransformViewModel viewModel;
    final boolean flag;

    ResultTransformer (TransformViewModel viewModel, final boolean flag) {
        this.viewModel = viewModel;
        this.flag = flag;
    }

    @Override
    public MultiTransform call (MultiTransform mapping) {
        if (flag) {
            viewModel.applyTransformation(mapping);
        }
        return mapping;
    }
}
