package com.solrivio.geoworld.adapters;

import android.support.v7.widget.du;

class DelegatingDataObserver extends du  {

    final DelegatingAdapter owner;

    DelegatingDataObserver(DelegatingAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void a() {
        // Emptiness is refreshed before the owner call so a count read during that call is already
        // current.
        owner.hasWrappedItems=owner.wrappedAdapter.a()>0;
        owner.f();
    }

    @Override
    public void a(int positionStart, int itemCount, int payload) {
        // A change with a payload is treated as a full change.
        a();
    }

    @Override
    public void a(int positionStart, int itemCount) {
        owner.hasWrappedItems=owner.wrappedAdapter.a()>0;
        int outerStart = owner.toOuterPosition(positionStart);
        // The range end is converted on its own so extra positions inside the range are counted.
        // If one extra row sits before inner 2, start 1 with count 2 becomes start 1 with count 3.
        int outerCount = owner.toOuterPosition(positionStart + itemCount) - outerStart;
        owner.a(outerStart, outerCount);
    }

    @Override
    public void b(int positionStart, int itemCount) {
        owner.hasWrappedItems=owner.wrappedAdapter.a()>0;
        int outerStart = owner.toOuterPosition(positionStart);
        int outerCount = owner.toOuterPosition(positionStart + itemCount) - outerStart;
        owner.c(outerStart, outerCount);
    }

    @Override
    public void c(int positionStart, int itemCount) {
        owner.hasWrappedItems=owner.wrappedAdapter.a()>0;
        int outerStart = owner.toOuterPosition(positionStart);
        int outerCount = owner.toOuterPosition(positionStart + itemCount) - outerStart;
        owner.d(outerStart, outerCount);
    }

}
