package com.solrivio.geocoord.fragments.csvimport;

/**
 * Holds column import settings.<br/>
 * <br/>
 * This assumes that import is done for geographic coordinates, meaning that the X,Y columns
 * <br/> represent Longitude and Latitude respectively (unless changed for other projection systems).
 */
public class ColumnImportSettings extends ImportSettingsBase
{
    /** If true, we use the last line of header as column names. */
    public boolean columnNamesInHeader = false;
    // 0 == not used, 1 means first column, etc.
    /** Column containing longitude/easting */
    public int columnX = -1;
    /** Column containing latitude/northing */
    public int columnY = -1;
    /** Column containing elevation/altitude */
    public int columnZ = -1;

}
