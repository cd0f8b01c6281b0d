/*
 * An immutable value object: every field is final, and the package-private constructor lets only
 * same-package code such as the builder create one. It implements CsvOptions so the same object
 * drives VirtualText reading: useColumnNames becomes hasHeader, and the two data-line fields
 * become the start line and body count. The geometry type is carried along but is not part of
 * CsvOptions.
 */
package com.solrivio.geoworld.data.options;

import com.solrivio.geoworld.csv.options.CsvOptions;
import com.solrivio.geoworld.data.csv.DecimalSeparator;
import com.solrivio.geoworld.data.csv.FieldSeparator;
import com.solrivio.geoworld.data.csv.TextDelimiter;
import com.solrivio.geoworld.model.geo.GeometryType;

/**
 * How a TXT/CSV file is read for an import or batch transform: charset, separators, geometry type,
 * the first data line, the number of data lines and whether the file has a line of column names.
 * Built by {@link ImportOptionsBuilder}.
 */
public class ImportOptions implements CsvOptions {
    final String charset;
    final FieldSeparator fieldSeparator;
    final TextDelimiter textDelimiter;
    final GeometryType geometryType;
    final int dataStartLine;
    /**
     * 0 means every data line, following the CsvOptions rule for the body line count.
     */
    final int dataLineCount;
    final boolean useColumnNames;

    ImportOptions(String charset, FieldSeparator fieldSeparator, TextDelimiter textDelimiter,
                  GeometryType geometryType, int dataStartLine, int dataLineCount, boolean useColumnNames) {
        this.charset = charset;
        this.fieldSeparator = fieldSeparator;
        this.textDelimiter = textDelimiter;
        this.geometryType = geometryType;
        this.dataStartLine = dataStartLine;
        this.dataLineCount = dataLineCount;
        this.useColumnNames = useColumnNames;
    }

    @Override
    public String getCharset() {
        return charset;
    }

    @Override
    public boolean hasHeader() {
        return useColumnNames;
    }

    @Override
    public int getStartLine() {
        return dataStartLine;
    }

    @Override
    public int getBodyLineCount() {
        return dataLineCount;
    }

    @Override
    public Separator getDecimalSeparator() {
        // Fixed to POINT, because no decimal separator is stored in these options.
        return DecimalSeparator.POINT;
    }

    @Override
    public Separator getTextSeparator() {
        return textDelimiter;
    }

    @Override
    public Separator getFieldSeparator() {
        return fieldSeparator;
    }
}
