/*
 * Chooses a Formatter from a field's size, name and numeric type code.
 */
package com.solrivio.geoworld.data.format;

public interface FormatterProvider {
    Formatter getFormatter(int size, String fieldName, int type);
}
