/*
 * Click listener bound to the purchase detail fragment's view binder; the debouncing base class
 * filters repeated clicks and passes the rest to doClick, which forwards the view to the
 * fragment's onClick.
 */
package com.solrivio.geoworld.fragments;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class PurchaseDetailClickListener extends DebouncingOnClickListener {
    final PurchaseDetailFragment$$ViewBinder viewBinder;
    final PurchaseDetailFragment fragment;

    PurchaseDetailClickListener(PurchaseDetailFragment$$ViewBinder paramPurchaseDetailFragment_$$ViewBinder, PurchaseDetailFragment paramPurchaseDetailFragment) {
        this.viewBinder = paramPurchaseDetailFragment_$$ViewBinder;
        this.fragment = paramPurchaseDetailFragment;
    }

    @Override
    public void doClick(View paramView) {
        // The clicked view is passed through so the fragment can tell which bound view fired.
        this.fragment.onClick(paramView);
    }
}
