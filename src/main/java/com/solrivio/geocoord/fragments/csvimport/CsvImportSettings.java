package com.solrivio.geocoord.fragments.csvimport;

import com.solrivio.geocoord.util.ParcelableArrayList;
import com.solrivio.geoworld.data.csv.FieldSeparator;
import com.solrivio.geoworld.model.geo.GeometryType;
import com.solrivio.geoworld.data.csv.TextDelimiter;

import java.util.ArrayList;

/** Store the settings of one CSV import operation, implicitely given by the CSV file's format.<br/>
 * <br/>
 * This assumes that import is done for geographic coordinates, meaning that the X,Y columns
 * <br/> represent Longitude and Latitude respectively (unless changed for other projection systems).
 */
public class CsvImportSettings extends ColumnImportSettings
{
    /** Charset as used when reading from this stream. */
    public String charset;
    /** First lines of the file. */
    public ArrayList<ParcelableArrayList> firstLines;

    /** Column separator or delimiter. */
    public FieldSeparator fieldSeparator = FieldSeparator.COMMA;

    /**
     * getImportSettings never sets this field, so a value built there stays POINT.
     */
    public GeometryType geometryType = GeometryType.POINT;
    /**
     * getImportSettings overwrites this field whenever the text delimiter step exists, and it
     * picks DOUBLEQUOTE unless single quote was chosen. SINGLEQUOTE is left only when that step is
     * absent.
     */
    public TextDelimiter textDelimiter = TextDelimiter.SINGLEQUOTE;
    /** Number of header lines in the CSV file. */
    public int headerLineCount = 0;
    /** Number of data lines in the CSV file. */
    public int dataLineCount = 0;
    /** Number of footer lines in the CSV file. */
    public int footerLineCount = 0;
    /** Line number (0=first line) of the column names. -1 == no column names. */
    public int columnNamesLine = -1;
    /** Line number (0=first line) where data begins. */
    public int dataStartLine = 0;
    /** Names of the columns from the CSV file. */
    public String[] columnNames;

}
