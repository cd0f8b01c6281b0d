/*
 * IllegalStateException subtype thrown by the coerce methods when a value has the wrong type or
 * cannot be parsed, optionally with the underlying cause.
 */
package com.solrivio.geoworld.model.properties;

public class PropertyTypeMismatchException extends IllegalStateException
{
    public PropertyTypeMismatchException(String message) {
        super(message);
    }

    public PropertyTypeMismatchException(String message, Throwable cause) {
        super(message, cause);
    }
}
