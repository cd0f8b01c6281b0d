/*
 * Casts the value to Double and formats it with a printf pattern in the default locale, so the
 * decimal separator follows that locale; a non-Double value throws ClassCastException.
 */
package com.solrivio.geoworld.data.format;

import java.util.Locale;

public class DoubleFormatter implements Formatter {

    private final String pattern;

    public DoubleFormatter(String pattern) {
        this.pattern = pattern;
    }

    @Override
    public String format(Object value, int size, String name) {
        return String.format(Locale.getDefault(), pattern, (Double) value);
    }
}
