/*
 * Finds custom datums that have no proj4 text and rewrites each one's datum_parameters through the
 * content resolver, counting the rows the updates report.
 */
package com.solrivio.geocoord.util;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.solrivio.geocoord.provider.DatumContract;
import com.solrivio.geoworld.util.GeoLog;

/**
 * Custom datums of the legacy form hold only their parameters (datum_parameters) and no proj4
 * text, which is what the app reads. Writing their parameters again makes the database put the
 * proj4 text together from the ellipsoid's text and the parameters.
 */
public class LegacyDatumMigrator {
    private static final String TAG = GeoLog.tagFor(LegacyDatumMigrator.class);

    private final Context context;

    public LegacyDatumMigrator(Context context) {
        this.context = context;
    }

    /** @return the number of datums migrated */
    public int migrateLegacyDatums() {
        ContentResolver cr = context.getContentResolver();
        // Column 0 is the datum id and column 1 the parameters; the selection matches NULL and
        // empty proj4 text alike.
        Cursor c = cr.query(DatumContract.DATUMS_URI, new String[] {"datums.datum_id", "datum_parameters"},
                "datum_custom=1 AND IFNULL(datum_proj4text, '')=''", null, null);
        int migrated = 0;
        try {
            // A null cursor skips the loop, so the result is 0.
            while (c != null && c.moveToNext()) {
                ContentValues values = new ContentValues();
                // NULL parameters are written as an empty string.
                values.put("datum_parameters", c.isNull(1) ? "" : c.getString(1));
                // Three legacy datums that each update one row give 3, which is logged and
                // returned.
                migrated += cr.update(DatumContract.buildDatumUri(String.valueOf(c.getLong(0))), values, null, null);
            }
        } finally {
            if (c != null) c.close();
        }
        if (migrated > 0) {
            GeoLog.info(TAG, "Migrated " + migrated + " legacy datums");
        }
        return migrated;
    }
}
