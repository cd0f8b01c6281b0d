package com.solrivio.geocoord.viewmodel;

import com.solrivio.geocoord.transform.MultiTransform;

import org.osgeo.proj4j.ProjCoordinate;

import rx.b.f;

class CoordinateMapper implements f<ProjCoordinate, MultiTransform> {

    final TransformViewModel viewModel;

    CoordinateMapper (TransformViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public MultiTransform a (ProjCoordinate source) {
        try {
            // Every Throwable from createManualTransform is passed to rx.exceptions.e.a, and its
            // result is thrown instead.
            return viewModel.createManualTransform(source);
        } catch (Throwable ex) {
            throw rx.exceptions.e.a(ex);
        }
    }
}
