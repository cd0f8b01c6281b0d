/*
 * Callback contract that receives the Product once a purchase completes.
 */
package com.solrivio.geoworld.fragments;

import com.solrivio.geoworld.commercial.Product;

public interface PurchaseCallback {
    void onPurchased(Product product);
}
