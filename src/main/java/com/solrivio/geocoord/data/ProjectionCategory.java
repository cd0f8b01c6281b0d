/*
 * Lists broad projection families and turns a text label into one of them.
 */
package com.solrivio.geocoord.data;

import android.text.TextUtils;

/**
 * Categories of map projections
 */
public enum ProjectionCategory {
    /**
     * Cylindrical projections
     */
    CYLINDRICAL,
    /**
     * Pseudocylindrical projections
     */
    PSEUDOCYLINDRICAL,
    /**
     * Conic projections
     */
    CONIC,
    /**
     * Azimuthal projections
     */
    AZIMUTHAL,
    /**
     * Other projections
     */
    MISCELLANEOUS,
    /**
     * Result of parsing a null or empty label; no other input maps here.
     */
    UNDEFINED;

    /**
     * Matches the label against the first five names, ignoring case, so "conic" gives CONIC. Null
     * or "" gives UNDEFINED, while any other text, including "undefined" itself, gives null.
     */
    public static ProjectionCategory parse (String value) {
        return CYLINDRICAL.name().equalsIgnoreCase(value) ?
                CYLINDRICAL :
                (PSEUDOCYLINDRICAL.name().equalsIgnoreCase(value) ?
                        PSEUDOCYLINDRICAL :
                        (CONIC.name().equalsIgnoreCase(value) ?
                                CONIC :
                                (AZIMUTHAL.name().equalsIgnoreCase(value) ?
                                        AZIMUTHAL :
                                        (MISCELLANEOUS.name().equalsIgnoreCase(value) ?
                                                MISCELLANEOUS :
                                                (TextUtils.isEmpty(value) ? UNDEFINED : null)))));
    }
}
