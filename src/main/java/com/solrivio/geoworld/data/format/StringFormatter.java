/*
 * Returns the value unchanged, null included, and ignores size and name.
 */
package com.solrivio.geoworld.data.format;

public class StringFormatter implements Formatter<String> {
    @Override
    public String format(String value, int size, String name) {
        return value;
    }
}
