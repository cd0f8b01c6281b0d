/*
 * Collects CSV import settings through chained setters, each of which stores one value and returns
 * the same builder, and build then hands all seven values to the ImportOptions constructor.
 * Nothing is checked or defaulted here: unset object settings reach the constructor as null, unset
 * ints as 0, and useColumnNames as false.
 */
package com.solrivio.geoworld.data.options;

import com.solrivio.geoworld.data.csv.FieldSeparator;
import com.solrivio.geoworld.data.csv.TextDelimiter;
import com.solrivio.geoworld.model.geo.GeometryType;

/**
 * Builds {@link ImportOptions}.
 */
public class ImportOptionsBuilder {
    private String charset;
    private FieldSeparator fieldSeparator;
    private TextDelimiter textDelimiter;
    private GeometryType geometryType;
    private int dataStartLine;
    private int dataLineCount;
    private boolean useColumnNames;

    public ImportOptionsBuilder setCharset(String charset) {
        this.charset = charset;
        return this;
    }

    public ImportOptionsBuilder setFieldSeparator(FieldSeparator fieldSeparator) {
        this.fieldSeparator = fieldSeparator;
        return this;
    }

    public ImportOptionsBuilder setTextDelimiter(TextDelimiter textDelimiter) {
        this.textDelimiter = textDelimiter;
        return this;
    }

    public ImportOptionsBuilder setGeometryType(GeometryType geometryType) {
        this.geometryType = geometryType;
        return this;
    }

    public ImportOptionsBuilder setDataStartLine(int dataStartLine) {
        this.dataStartLine = dataStartLine;
        return this;
    }

    public ImportOptionsBuilder setDataLineCount(int dataLineCount) {
        this.dataLineCount = dataLineCount;
        return this;
    }

    public ImportOptionsBuilder setUseColumnNames(boolean useColumnNames) {
        this.useColumnNames = useColumnNames;
        return this;
    }

    /**
     * Each call constructs a new ImportOptions from the values set so far, and the builder keeps
     * those values, so repeated calls pass identical arguments.
     */
    public ImportOptions build() {
        return new ImportOptions(charset, fieldSeparator, textDelimiter, geometryType,
                dataStartLine, dataLineCount, useColumnNames);
    }
}
