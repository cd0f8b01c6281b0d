/*
 * Always expected, and its message carries the code, e.g. "Inaccessible grids (#-1004)" for code
 * -1004.
 */
package com.solrivio.geocoord.exceptions;

/** A proj4 definition names grids whose folder cannot be read (GridManager.checkProj4Grids codes). */
public class InaccessibleGridException extends TransformException {
    public InaccessibleGridException(int errorCode) {
        super(errorCode, "Inaccessible grids (#" + errorCode + ")");
    }

    @Override
    public boolean isExpected() {
        return true;
    }
}
