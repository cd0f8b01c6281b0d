/*
 * Unchecked wrapper for a failure while converting a stored value, keeping the original cause.
 */
package com.solrivio.geoworld.model.properties;

public class PropertyConversionException extends RuntimeException
{
    public PropertyConversionException(Throwable cause) {
        super(cause);
    }
}
