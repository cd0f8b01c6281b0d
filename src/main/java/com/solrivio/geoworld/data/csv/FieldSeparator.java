/*
 * Pairs each field character with the literal VirtualText expects: TAB as a bare keyword, the
 * others as quoted characters, e.g. SEMICOLON gives "';'".
 */
package com.solrivio.geoworld.data.csv;

import com.solrivio.geoworld.csv.options.CsvOptions;

/**
 * The field separator of a TXT/CSV file: its character (also its text, used to split a line) and
 * its value as a SpatiaLite VirtualText argument.
 */
public enum FieldSeparator implements CsvOptions.Separator {
    TAB('\t', "TAB"), COMMA(',', "','"), SPACE(' ', "' '"), SEMICOLON(';', "';'"), COLON(':', "':'");

    private final char chr;
    private final String sqlValue;

    FieldSeparator(char chr, String sqlValue) {
        this.chr = chr;
        this.sqlValue = sqlValue;
    }

    @Override
    public char getChar() {
        return chr;
    }

    @Override
    public String getSqlValue() {
        return sqlValue;
    }

    @Override
    public String toString() {
        // Returning the bare character lets the constant be used directly as text, e.g. TAB gives
        // a tab character.
        return String.valueOf(chr);
    }
}
