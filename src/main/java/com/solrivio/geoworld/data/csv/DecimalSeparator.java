/*
 * Names the two decimal marks. getSqlValue returns the constant's own name, e.g. COMMA gives
 * "COMMA", so renaming a constant changes the SQL argument.
 */
package com.solrivio.geoworld.data.csv;

import com.solrivio.geoworld.csv.options.CsvOptions;

/**
 * The decimal separator of the numbers in a TXT/CSV file, as a SpatiaLite VirtualText argument.
 */
public enum DecimalSeparator implements CsvOptions.Separator {
    POINT('.'), COMMA(',');

    private final char chr;

    DecimalSeparator(char chr) {
        this.chr = chr;
    }

    @Override
    public char getChar() {
        return chr;
    }

    @Override
    public String getSqlValue() {
        return name();
    }
}
