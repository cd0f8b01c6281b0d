/*
 * A checked exception with an error code and an optional message. getErrorCode and getCode return
 * the same code, and getErrorMessage returns the message. Subclasses override isExpected to mark a
 * case as expected.
 */
package com.solrivio.geocoord.exceptions;

/**
 * A failed coordinate transformation: PROJ's error code (negative), or one of the app's own codes
 * (-200 no PROJ code, -300 bad argument, -1003..-1006 missing SRS or grids), and its message.
 */
public class TransformException extends Exception {
    private final int errorCode;

    public TransformException(int errorCode) {
        // The message stays null, so getErrorMessage returns null.
        this(errorCode, null);
    }

    public TransformException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public int getCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return getMessage();
    }

    /** An error the user can cause and mend (e.g. grids that are not installed), not one to report. */
    public boolean isExpected() {
        return false;
    }
}
