/*
 * Callback contract for reporting that a Purchase was removed.
 */
package com.solrivio.geoworld.fragments;

import com.solrivio.geoworld.commercial.Purchase;

public abstract interface OnCommercialRemoveListener {
    public abstract void onRemoved(Purchase paramCommercial);
}
