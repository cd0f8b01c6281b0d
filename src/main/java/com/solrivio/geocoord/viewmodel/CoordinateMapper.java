package com.solrivio.geocoord.viewmodel;

import com.solrivio.geocoord.transform.MultiTransform;

import org.osgeo.proj4j.ProjCoordinate;

import rx.functions.Func1;

class CoordinateMapper implements Func1<ProjCoordinate, MultiTransform> {

    final TransformViewModel viewModel;

    CoordinateMapper (TransformViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public MultiTransform call (ProjCoordinate source) {
        try {
            // Every Throwable from createManualTransform is passed to Exceptions.propagate, and its
            // result is thrown instead.
            return viewModel.createManualTransform(source);
        } catch (Throwable ex) {
            throw rx.exceptions.Exceptions.propagate(ex);
        }
    }
}
