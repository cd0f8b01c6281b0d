package com.solrivio.geocoord.fragments;

interface SrsListColumns {
	/**
	 * CursorAdapter requires the _id alias, which also makes each list row id equal the SRID.
	 */
	String[] COLUMNS = {
			"spatial_ref_sys.srid AS _id",
			"spatial_ref_sys.srid",
			"auth_name",
			"ref_sys_name",
			"proj4text",
			"srs_starred"
	};
}
