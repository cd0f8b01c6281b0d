/*
 * A checked exception unrelated to TransformException, so it is caught or declared on its own; it
 * holds only a message.
 */
package com.solrivio.geocoord.exceptions;

/** A transformation that cannot be set up, e.g. no UTM system for a location. */
public class TransformBuilderException extends Exception {
    public TransformBuilderException(String message) {
        super(message);
    }
}
