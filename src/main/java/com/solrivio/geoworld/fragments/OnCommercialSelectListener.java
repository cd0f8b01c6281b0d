/*
 * Callback contract for reporting that a Purchase was selected.
 */
package com.solrivio.geoworld.fragments;

import com.solrivio.geoworld.commercial.Purchase;

public abstract interface OnCommercialSelectListener {
    public abstract void onSelected(Purchase paramCommercial);
}
