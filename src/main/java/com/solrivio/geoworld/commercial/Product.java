/*
 * Describes a purchasable product: an id, name and icon resource ids, and its SKU ids. create
 * rejects an empty id and a null or empty SKU array; description is left unset.
 */
package com.solrivio.geoworld.commercial;

import static com.solrivio.emulator.GeoUtils.assertTrue;
import static com.solrivio.emulator.GeoUtils.checkNotEmpty;
import static com.solrivio.emulator.GeoUtils.checkNotNull;

public class Product {
    public String id;
    public String description;
    public int nameRes;
    public int iconRes;
    public String[] skuIds;

    public static Product create(String id, int nameRes, int iconRes, String[] skuIds) {
        Product product = new Product();
        product.nameRes = nameRes;
        product.iconRes = iconRes;
        product.id = checkNotEmpty(id);
        product.skuIds = checkNotNull(skuIds);
        assertTrue(skuIds.length > 0);
        return product;
    }
}
