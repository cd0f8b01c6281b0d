package com.solrivio.geoworld.commercial;

import android.content.Context;

import com.solrivio.geocoord.R;

import java.util.HashMap;
import java.util.TreeMap;

/**
 * Catalog of available in-app items.
 */
public final class SkuCatalog {
    /**
     * Every id here needs an entry in all three resource maps below. A missing entry makes the
     * matching getter throw.
     */
    public static final String[] SKU_IDS = {
            "geoworld.noads",
            "geocoord.elev",
            "geocoord.srs",
            "geocoord.batch.txtcsv",
            "geocoord.grids.nad",
            "geocoord.grids.gtx"
    };

    public static final String[] PROJECTION_NAMES = { "longlat", "latlong", "lonlat", "latlon", "utm" };

    // all products available in the catalog, keyed by product ID
    public static final TreeMap<String,Product> PRODUCTS;
    /**
     * Keyed by SKU id. These maps are filled once in the static block, and this class never
     * changes them afterwards.
     */
    private static final HashMap<String, Integer> nameResIds;
    private static final HashMap<String, Integer> descResIds;
    private static final HashMap<String, Integer> fullDescResIds;


    static {
        // TreeMap keeps products ordered by id, so "GeoCoord" iterates before "GeoWorld".
        PRODUCTS = new TreeMap<String, Product>();
        nameResIds = new HashMap<>();
        descResIds = new HashMap<>();
        fullDescResIds = new HashMap<>();

        // Product.create checks the id and SKU list, so a bad entry fails while this class is
        // being initialized.
        PRODUCTS.put("GeoWorld", Product.create("GeoWorld", R.string.app_name, R.drawable.ic_language,
                new String[]{"geoworld.noads"}));

        PRODUCTS.put("GeoCoord", Product.create("GeoCoord", R.string.geocoord, R.drawable.ic_transform,
                new String[]{"geocoord.elev", "geocoord.srs", "geocoord.batch.txtcsv",
                            "geocoord.grids.nad", "geocoord.grids.gtx"}));

        nameResIds.put("geoworld.noads", R.string.sku_noads_package);
        nameResIds.put("geocoord.elev", R.string.sku_elev_package);
        nameResIds.put("geocoord.srs", R.string.sku_srs_package);
        nameResIds.put("geocoord.batch.txtcsv", R.string.sku_txtcsv_package);
        nameResIds.put("geocoord.grids.nad", R.string.sku_nadgrids_package);
        nameResIds.put("geocoord.grids.gtx", R.string.sku_gtx_package);

        descResIds.put("geoworld.noads", R.string.sku_noads_desc);
        descResIds.put("geocoord.elev", R.string.sku_elev_desc);
        descResIds.put("geocoord.srs", R.string.sku_srs_desc);
        descResIds.put("geocoord.batch.txtcsv", R.string.sku_txtcsv_desc);
        descResIds.put("geocoord.grids.nad", R.string.sku_nadgrids_desc);
        descResIds.put("geocoord.grids.gtx", R.string.sku_gtx_desc);

        // Full descriptions reuse the short-description strings, so both description getters
        // return the same text.
        fullDescResIds.put("geoworld.noads", R.string.sku_noads_desc);
        fullDescResIds.put("geocoord.elev", R.string.sku_elev_desc);
        fullDescResIds.put("geocoord.srs", R.string.sku_srs_desc);
        fullDescResIds.put("geocoord.batch.txtcsv", R.string.sku_txtcsv_desc);
        fullDescResIds.put("geocoord.grids.nad", R.string.sku_nadgrids_desc);
        fullDescResIds.put("geocoord.grids.gtx", R.string.sku_gtx_desc);
    }

    /**
     * Returns the name of the given SKU.
     *
     * @param context The context in which the string name will be retrieved.
     * @param sku     The ID of the SKU (one of the values in {@link SkuCatalog#SKU_IDS}).
     * @return The localized, user-friendly name of the SKU.
     */
    public static String getSkuName(Context context, String sku) {
        // An sku absent from the map gives a null Integer, which throws NullPointerException when
        // unboxed for getString.
        return context.getString(nameResIds.get(sku));
    }

    /**
     * Returns a short, functional description of the given SKU.
     *
     * @param context The context in which the string name will be retrieved.
     * @param sku     The ID of the SKU (one of the values in {@link SkuCatalog#SKU_IDS}).
     * @return The localized, user-friendly description of the SKU.
     */
    public static String getSkuDescription(Context context, String sku) {
        // Same rule as getSkuName: an unknown sku throws NullPointerException.
        return context.getString(descResIds.get(sku));
    }

    /**
     * Returns a full description of the given SKU.
     *
     * @param context The context in which the string name will be retrieved.
     * @param sku     The ID of the SKU (one of the values in {@link SkuCatalog#SKU_IDS}).
     * @return The localized, user-friendly, full description of the SKU.
     */
    public static String getSkuFullDescription(Context context, String sku) {
        // Same rule as getSkuName: an unknown sku throws NullPointerException.
        return context.getString(fullDescResIds.get(sku));
    }
}
