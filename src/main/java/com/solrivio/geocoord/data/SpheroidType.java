package com.solrivio.geocoord.data;

/**
 * Sphere/ellipsoid type, parsed from "sph", "ell" or "sph&ell"
 */
public enum SpheroidType {
    /**
     * Sphere ("sph")
     */
    SPHERE,
    /**
     * Ellipsoid ("ell")
     */
    ELLIPSOID,
    /**
     * Sphere and ellipsoid ("sph&ell")
     */
    SPHERE_AND_ELLIPSOID;

    /**
     * Case-insensitive. Null or any other text gives null, so callers must handle a missing type.
     */
    public static SpheroidType parse (String value) {
        return "sph".equalsIgnoreCase(value) ?
                SPHERE :
                ("ell".equalsIgnoreCase(value) ?
                        ELLIPSOID :
                        ("sph&ell".equalsIgnoreCase(value) ?
                                SPHERE_AND_ELLIPSOID :
                                null));
    }
}
