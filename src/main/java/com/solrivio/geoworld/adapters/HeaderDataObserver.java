package com.solrivio.geoworld.adapters;

import android.support.v7.widget.du;

/**
 * Every change rebuilds all headers from scratch instead of shifting existing ones.
 */
class HeaderDataObserver extends du {

    final HeaderAdapter owner;

    HeaderDataObserver(HeaderAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void a() {
        owner.hasWrappedItems = owner.wrappedAdapter.a() > 0;
        if (owner.headersEnabled) {
            // Headers are cleared before the range is forwarded, so the wrapped positions passed
            // on equal the adapter's own positions at that moment.
            owner.clearHeaders();
        }
        owner.f();
        // Headers are rebuilt only when they are enabled and a title provider is set.
        if (owner.headersEnabled && owner.titleProvider != null) {
            owner.updateHeaders();
        }
    }

    @Override
    public void a(int positionStart, int itemCount, int payload) {
        // A change with a payload is treated like a full refresh.
        a();
    }

    @Override
    public void a(int positionStart, int itemCount) {
        owner.hasWrappedItems = owner.wrappedAdapter.a() > 0;
        if (owner.headersEnabled) {
            owner.clearHeaders();
        }
        owner.a(positionStart, itemCount);
        if (owner.headersEnabled && owner.titleProvider != null) {
            owner.updateHeaders();
        }
    }

    @Override
    public void b(int positionStart, int itemCount) {
        owner.hasWrappedItems = owner.wrappedAdapter.a() > 0;
        if (owner.headersEnabled) {
            owner.clearHeaders();
        }
        owner.c(positionStart, itemCount);
        if (owner.headersEnabled && owner.titleProvider != null) {
            owner.updateHeaders();
        }
    }

    @Override
    public void c(int positionStart, int itemCount) {
        owner.hasWrappedItems = owner.wrappedAdapter.a() > 0;
        if (owner.headersEnabled) {
            owner.clearHeaders();
        }
        owner.d(positionStart, itemCount);
        if (owner.headersEnabled && owner.titleProvider != null) {
            owner.updateHeaders();
        }
    }

}
