/*
 * Grid projection in which grid_id appears twice, once as _id for cursor adapters. The fixed order
 * gives the positional indices that other classes read.
 */
package com.solrivio.geocoord.fragments;

interface GridColumns {

    public static String COLUMNS[] = {
            "grid_id AS _id",
            "grid_id",
            "grid_name",
            "_filename",
            "grid_type",
            "grid_format",
            "grid_size",
            "grid_md5_checksum",
            "grid_custom",
            "grid_starred"
    };

}
