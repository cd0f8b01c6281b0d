/*
 * Callback receiving the clicked view, its Product and its position.
 */
package com.solrivio.geoworld.adapters;

import android.view.View;

import com.solrivio.geoworld.commercial.Product;

public interface OnCommercialClickListener {
    void onItemClick(View view, Product data, int position);
}
