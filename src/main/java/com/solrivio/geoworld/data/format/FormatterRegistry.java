/*
 * Default FormatterProvider that picks a formatter by type code alone and ignores size and field
 * name: 0 is empty, 1 integer, 2 real, 3 string. The four formatters are static and shared by
 * every registry instance. Blob (4) throws UnsupportedOperationException, so a subclass must
 * override getFormatter to handle blobs, and any other code throws IllegalArgumentException.
 */
package com.solrivio.geoworld.data.format;

public class FormatterRegistry implements FormatterProvider {

    private static final EmptyFormatter emptyFormatter = new EmptyFormatter();
    private static final IntegerFormatter integerFormatter = new IntegerFormatter("%d");
    /**
     * Eight decimal places; e.g. 2.5 formats as 2.50000000 in a locale with a dot separator.
     */
    private static final DoubleFormatter doubleFormatter = new DoubleFormatter("%1.8f");
    private static final StringFormatter stringFormatter = new StringFormatter();

    @Override
    public Formatter getFormatter(int size, String fieldName, int type) {
        Formatter<?> formatter;
        switch (type) {
            case 0: // empty
                formatter = emptyFormatter;
                break;
            case 1: // integer
                formatter = integerFormatter;
                break;
            case 2: // real
                formatter = doubleFormatter;
                break;
            case 3: // string
                formatter = stringFormatter;
                break;
            case 4: // blob
                throw new UnsupportedOperationException("Blob fields are not supported by default. Overriding is required.");
            default:
                throw new IllegalArgumentException("Invalid field type");
        }
        return formatter;
    }
}
