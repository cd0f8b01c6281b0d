package com.solrivio.geocoord.data;

/**
 * The data type of a projection parameter
 */
public enum ParamType {
    /**
     * A longitude
     */
    LONGITUDE,
    /**
     * A latitude
     */
    LATITUDE,
    /**
     * An unspecified angle
     */
    ANGLE,
    /**
     * A floating-point number
     */
    DOUBLE,
    /**
     * An integer number
     */
    INTEGER,
    /**
     * A boolean flag
     */
    BOOLEAN,
    /**
     * A string
     */
    STRING;

    /**
     * Returns TRUE if this parameter contains an angle
     *
     * @param type The parameter type
     * @return TRUE if the parameter is an angle
     */
    public static boolean isAngular (ParamType type) {
        return type == LONGITUDE || type == LATITUDE || type == ANGLE;
    }

    /**
     * Parses a spec such as "+r_lat_0=" (LATITUDE) or "+bflag" (BOOLEAN): a '+', a one-letter type
     * code and a name. A null value throws NullPointerException at the length check.
     */
    public static ParamType parse (final String value) {
        if (value.length() < 3) {
            throw new IllegalArgumentException("Malformed parameter spec: Too short");
        }

        if (value.charAt(0) != '+') {
            throw new IllegalArgumentException("Malformed parameter spec: Missing leading +");
        }

        char c = value.charAt(1);
        // Only boolean specs may omit the trailing '='. This check runs before the type letter is
        // checked, so an unknown letter without '=' reports the '=' error.
        if ((c != 'b') && !value.endsWith("=")) {
            throw new IllegalArgumentException("Malformed parameter spec: Must end with =");
        }

        final ParamType type;
        // "lon" is tested before "lat", so an angle spec naming both is a LONGITUDE. The whole
        // string is searched, prefix included.
        if ((c == 'r') && value.contains("lon")) {
            type = LONGITUDE;
        } else if ((c == 'r') && value.contains("lat")) {
            type = LATITUDE;
        } else if (c == 'r') {
            type = ANGLE;
        } else if (c == 'd') {
            type = DOUBLE;
        } else if (c == 'i') {
            type = INTEGER;
        } else if (c == 's') {
            type = STRING;
        } else if (c == 'b') {
            type = BOOLEAN;
        } else {
            throw new IllegalArgumentException("Malformed parameter spec: Invalid type " + c);
        }

        return type;
    }
}
