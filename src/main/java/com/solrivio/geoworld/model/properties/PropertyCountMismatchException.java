/*
 * IllegalStateException subtype that carries only a message, so callers can catch it apart from
 * other state errors.
 */
package com.solrivio.geoworld.model.properties;

public class PropertyCountMismatchException extends IllegalStateException
{
    public PropertyCountMismatchException(String message) {
        super(message);
    }
}
