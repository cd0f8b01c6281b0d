/*
 * Ignores its input, size and name, and always yields an empty string.
 */
package com.solrivio.geoworld.data.format;

public class EmptyFormatter implements Formatter {
    @Override
    public String format(Object value, int size, String name) {
        return "";
    }
}
