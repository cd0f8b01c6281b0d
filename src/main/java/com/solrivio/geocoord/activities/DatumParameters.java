/*
 * Converts a stored 7-parameter datum shift into the units that the datum screens show.
 */
package com.solrivio.geocoord.activities;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * A datum's shift to WGS 84 as the datum screens show it. proj4j keeps a 7-parameter shift with
 * its rotations in radians and its scale as a factor; the screens show the rotations in arc
 * seconds and the scale in parts per million, as they are written in +towgs84.
 */
public final class DatumParameters {

    /** The format of a shown parameter: plain digits that the forms parse back. */
    public static final DecimalFormat FORMAT = new DecimalFormat("0.0#######", DecimalFormatSymbols.getInstance(Locale.US));

    /**
     * One arc second in radians, π/648000, about 4.848e-6.
     */
    private static final double SEC_TO_RAD = Math.PI / 180.0 / 3600.0;

    private DatumParameters() {
    }

    /** The 7 parameters as shown: shifts in metres, rotations in arc seconds, scale in ppm. */
    public static double[] toDisplay(double[] params) {
        // Needs at least 7 values. Example: a rotation of 4.848137e-6 rad gives about 1.0 arc
        // second and a scale of 1.0000024 gives about 2.4 ppm; the three shifts pass through
        // unchanged.
        return new double[] { params[0], params[1], params[2],
                params[3] / SEC_TO_RAD, params[4] / SEC_TO_RAD, params[5] / SEC_TO_RAD,
                (params[6] - 1) * 1000000.0 };
    }
}
