/*
 * Creates the app's SpatiaLite database through the base helper and seeds it with two grid rows
 * and two custom SRS rows. fixUnitsBug is a separate step. It runs only for a fixed list of app
 * version codes, rewrites matching srs_horiz_units values, and reports how many rows changed.
 */
package com.solrivio.geocoord.provider;

import android.content.ContentValues;
import android.content.Context;

import com.solrivio.geocoord.R;
import com.solrivio.geoworld.GeoWorldApp;
import com.solrivio.geoworld.provider.BaseDatabaseHelper;
import com.solrivio.geoworld.util.CommonUtils;
import com.solrivio.geoworld.util.GeoLog;
import com.solrivio.geoworld.util.GeoUtils;

import org.spatialite.database.SQLiteDatabase;

public class GeoCoordDatabaseHelper extends BaseDatabaseHelper {
	private static final String TAG = GeoLog.tagFor(GeoCoordDatabaseHelper.class);

	public GeoCoordDatabaseHelper(Context context, String databaseFileName, int verCode) {
		super(context, databaseFileName, verCode);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Seeding runs after the base onCreate, which must leave the grids and srs tables in
		// place; otherwise the inserts fail and throw.
		super.onCreate(db);
		seedDefaultRows(db);
	}

	/**
	 * Every insert is checked, and a failure throws IllegalStateException, which aborts onCreate.
	 * For srs rows, the row id returned must equal the srs_id given (for example 100001), so a
	 * different row id also fails.
	 */
	private void seedDefaultRows(SQLiteDatabase db) {
		// 1) Insert the 'null' grid (as in +nadgrids=null).
		ContentValues values = new ContentValues();
		values.put("grid_id", 0);
		values.put("_filename", "null");
		values.put("grid_name", getContext().getString(R.string.null_grid_name));
		values.put("grid_type", "nadgrid");
		values.put("grid_format", "");
		values.put("grid_size", 496);
		values.put("grid_md5_checksum", new byte[0]);
		values.put("grid_custom", 0);
		if (db.insert("grids", null, values) == -1)
			throw new IllegalStateException("Failed to insert grid 'null'");

		// 2) Insert the "egm96_15.gtx" geoid grid.
		values = new ContentValues();
		values.put("grid_id", 1000);
		values.put("_filename", "egm96_15.gtx");
		values.put("grid_name", getContext().getString(R.string.egm96_15_geoid_name));
		values.put("grid_type", "geoidgrid");
		values.put("grid_format", "");
		values.put("grid_size", 4153000);
		values.put("grid_md5_checksum", new byte[0]);
		values.put("grid_custom", 0);
		if (db.insert("grids", null, values) == -1)
			throw new IllegalStateException("Failed to insert grid 'egm96_15.gtx'");

		// 3) Custom SRS #1: geographic lat/lon coordinates.
		values = new ContentValues();
		values.put("srs_id", 100001L);
		values.put("srs_name", getContext().getString(R.string.custom_srs1));
		values.put("datum_id", 6326);
		values.put("srs_projection", "+proj=longlat");
		if (db.insert("srs", null, values) != 100001L)
			throw new IllegalStateException("Failed to insert Custom SRS 1");

		// 4) Custom SRS #2: UTM projection, with a fallback zone.
		values = new ContentValues();
		values.put("srs_id", 100002L);
		values.put("srs_name", getContext().getString(R.string.custom_srs2));
		values.put("datum_id", 6326);

		// When the current UTM projection is unavailable, because the call returns null or throws
		// SecurityException, the fixed zone-30 string is stored instead. Any other throwable
		// propagates out of onCreate.
		String utmProj = null;
		try {
			utmProj = GeoUtils.getCurrentUtmProj(getContext());
			if (utmProj == null)
				utmProj = "+proj=utm +zone=30";
		}
		catch (SecurityException ignore) {
			if (utmProj == null)
				utmProj = "+proj=utm +zone=30";
		}
		catch (Throwable t) {
			throw t;
		}

		values.put("srs_projection", utmProj);
		if (db.insert("srs", null, values) != 100002L)
			throw new IllegalStateException("Failed to insert Custom SRS 2");
	}

	/** Runtime fix of stored "+units=deg" horizontal units for specific app versions. */
	void fixUnitsBug() {
		// The installed version code is compared against six listed values. Any other version
		// returns before the database is opened.
		final int appVer = CommonUtils.getAppVersionCode(getContext());

		// Apply our fix only to specific buggy versions.
		if (appVer != 1002002 && appVer != 2002002 && appVer != 8002002
				&& appVer != 1002003 && appVer != 2002003 && appVer != 8002003)
			return;

		// Failures anywhere in this block, including in getWritableDatabase, are reported silently
		// and not rethrown, so the caller never sees an exception.
		try {
			final ContentValues values = new ContentValues();
			values.put("srs_horiz_units", "");

			final SQLiteDatabase db = getWritableDatabase();
			// Rewrites srs_horiz_units in every row whose value is exactly "+units=deg". The
			// returned count drives the report.
			int fixedRows = db.update("srs",
					values, "srs_horiz_units=?", new String[] {"+units=deg"});

			// A report is sent only when at least one row changed. A second run on the same data
			// finds no "+units=deg" rows and sends nothing.
			if (fixedRows > 0) {
				final String fixMessage = "Runtime fix of +units=deg bug (fixedRows=" + fixedRows + ")";
				GeoWorldApp.getInstance().sendDeveloperReport(fixMessage, null);
			}
		}
		catch (Exception exc) {
			// Report possible errors, e.g. of getWritableDatabase().
			GeoWorldApp.getInstance().sendSilentReport(exc, null);
		}
	}

}
