/*
 * Formats a Long with a printf pattern in the default locale; with the registry's %d pattern, 42
 * gives "42" and a null value prints as "null".
 */
package com.solrivio.geoworld.data.format;

import java.util.Locale;

public class IntegerFormatter implements Formatter<Long> {

    private final String pattern;

    public IntegerFormatter(String pattern) {
        this.pattern = pattern;
    }

    @Override
    public String format(Long value, int size, String name) {
        return String.format(Locale.getDefault(), pattern, value);
    }
}
