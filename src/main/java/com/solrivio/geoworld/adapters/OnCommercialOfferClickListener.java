/*
 * Callback receiving the clicked view, the Purchase shown, and its position.
 */
package com.solrivio.geoworld.adapters;

import android.view.View;

import com.solrivio.geoworld.commercial.Purchase;

public interface OnCommercialOfferClickListener {

    void onItemClick(View view, Purchase data, int position);
}
