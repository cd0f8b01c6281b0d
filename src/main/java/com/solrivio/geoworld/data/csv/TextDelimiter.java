/*
 * Names the two quote characters. getSqlValue returns the constant's name, e.g. DOUBLEQUOTE gives
 * "DOUBLEQUOTE", so the constant names must stay as VirtualText spells them.
 */
package com.solrivio.geoworld.data.csv;

import com.solrivio.geoworld.csv.options.CsvOptions;

/**
 * The quote around text fields of a TXT/CSV file: its character and its value as a SpatiaLite
 * VirtualText argument.
 */
public enum TextDelimiter implements CsvOptions.Separator {
    SINGLEQUOTE('\''), DOUBLEQUOTE('"');

    private final char chr;

    TextDelimiter(char chr) {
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
