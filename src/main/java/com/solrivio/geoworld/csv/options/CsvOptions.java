/*
 * Exposes the settings of a delimited text file as plain getters. Each separator is given twice:
 * as the character in the file and as the argument text VirtualText expects.
 */
package com.solrivio.geoworld.csv.options;

/**
 * How a TXT/CSV file is read (SpatiaLite VirtualText) and written (CSV writer): charset, header,
 * first line and number of body lines (0: all), and its decimal, text and field separators.
 */
public interface CsvOptions {

    /** A separator: its character in the file and its value as a VirtualText argument (POINT, DOUBLEQUOTE, ',' ...). */
    interface Separator {
        char getChar();

        String getSqlValue();
    }

    String getCharset();

    boolean hasHeader();

    int getStartLine();

    /**
     * 0 means every body line.
     */
    int getBodyLineCount();

    Separator getDecimalSeparator();

    Separator getTextSeparator();

    Separator getFieldSeparator();
}
