/*
 * Maps a grid shift file name to a one-line description of the datum change it performs. Four
 * private tables, grouped by grid format, hold rows of four strings: file name, source datum,
 * target datum and region. describeGrid checks the name and scans the tables in a fixed order:
 * NADCON, NTv1, NTv2 .gsb, then .gtx vertical grids. It formats the first row whose name matches,
 * ignoring case. A name found in no table yields null, so callers must handle a missing
 * description.
 */
package com.solrivio.geocoord.data;

import android.text.TextUtils;

import java.util.Locale;

public class GridCatalog {
    /**
     * NADCON rows have no file extension in their names, so a lookup must pass the bare name, such
     * as "conus", to match.
     */
    private final static String[][] nadconGrids = {
            {"prvi", "Puerto Rico", "NAD83", "NADCON - Puerto Rico and Virgin Islands"},
            {"stgeorge", "St. George Island", "NAD83", "NADCON - Alaska - St. George Island"},
            {"stlrnc", "St. Lawrence Island", "NAD83", "NADCON - Alaska - St. Lawrence Island"},
            {"stpaul", "St. Paul Island", "NAD83", "NADCON - Alaska - St. Paul Island"},
            {"alaska", "NAD27", "NAD83", "NADCON - Alaska including EEZ"},
            {"conus", "NAD27", "NAD83", "NADCON - CONUS including EEZ"},
            {"hawaii", "Old Hawaiian", "NAD83", "NADCON - Hawaii"}
    };
    /**
     * Single NTv1 row. Its name differs from the NTv2 Canada row, so the two files get separate
     * descriptions even though they share datums and region.
     */
    private final static String[][] ntv1Grids = {
            {"ntv1_0.dat", "NAD27", "NAD83", "Canada"}
    };
    /**
     * NTv2 rows. Some names repeat, such as "NAD83-98.gsb" and "RGNC1991_NEA74Noumea.gsb". Because
     * the scan stops at the first match, only the earliest row for a repeated name is ever
     * returned.
     */
    private final static String[][] gsbGrids = {
            {"National_84_(02.07.01).gsb", "AGD84", "GDA94", "Australia - AGD84"},
            {"nt_0599.gsb", "AGD66", "GDA94", "Australia - Northern Territory"},
            {"A66_National_(13.09.01).gsb", "AGD66", "GDA94", "Australia - onshore"},
            {"SEAust_21_06_00.gsb", "AGD66", "GDA94", "Australia - SE Australia (ACT NSW Vic)"},
            {"tas_1098.gsb", "AGD66", "GDA94", "Australia - Tasmania"},
            {"vic_0799.gsb", "AGD66", "GDA94", "Australia - Victoria"},
            {"wa_0700.gsb", "AGD84", "GDA94", "Australia - Western Australia"},
            {"wa_0400.gsb", "AGD84", "GDA94", "Australia - Western Australia"},
            {"AT_GIS_GRID.gsb", "MGI", "ETRS89", "Austria"},
            {"CA61_003.gsb", "Corrego Alegre 1961", "SIRGAS 2000", "Brazil - Corrego Alegre 1961"},
            {"CA7072_003.gsb", "Corrego Alegre 1970-72", "SIRGAS 2000", "Brazil - Corrego Alegre 1970-1972"},
            {"SAD96_003.gsb", "SAD69(96)", "SIRGAS 2000", "Brazil - onshore south of 14°S and east of 53°W"},
            {"NTv2_0.gsb", "NAD27", "NAD83", "Canada"},
            {"NB7783v2.gsb", "ATS77", "NAD83(CSRS)", "Canada - New Brunswick"},
            {"NS778301.gsb", "ATS77", "NAD83(CSRS)", "Canada - Nova Scotia"},
            {"May76v20.gsb", "NAD27(76)", "NAD83", "Canada - Ontario"},
            {"PE7783V2.gsb", "ATS77", "NAD83(CSRS98)", "Canada - Prince Edward Island"},
            {"QUE27-98.gsb", "NAD27", "NAD83(CSRS)", "Canada - Quebec"},
            {"NAD83-98.gsb", "NAD83", "NAD83(CSRS98)", "Canada - Quebec"},
            {"CGQ77-98.gsb", "NAD27(CGQ77)", "NAD83(CSRS)", "Canada - Quebec"},
            {"NAD83-98.gsb", "NAD83", "NAD83(CSRS)", "Canada - Quebec"},
            {"QUE27-83.gsb", "NAD27", "NAD83", "Canada - Quebec"},
            {"CGQ77-83.gsb", "NAD27(CGQ77)", "NAD83", "Canada - Quebec"},
            {"SK27-98.gsb", "NAD27", "NAD83(CSRS)", "Canada - Saskatchewan"},
            {"CHENYX06.gsb", "CH1903", "CH1903+", "Europe - Liechtenstein and Switzerland"},
            {"rgf93_ntf.gsb", "NTF", "RGF93", "France - mainland onshore"},
            {"BETA2007.gsb", "DHDN", "ETRS89", "Germany - onshore"},
            {"touhokutaiheiyouoki2011.gsb", "JGD2000", "JGD2011", "Japan - northern Honshu"},
            {"tky2jgd.gsb", "Tokyo", "JGD2000", "Japan - onshore"},
            {"RGNC1991_IGN72GrandeTerre.gsb", "RGNC91-93", "IGN72 Grande Terre", "New Caledonia - Grande Terre"},
            {"RGNC1991_NEA74Noumea.gsb", "NEA74 Noumea", "RGNC91-93", "New Caledonia - Grande Terre - Noumea"},
            {"RGNC1991_NEA74Noumea.gsb", "RGNC91-93", "NEA74 Noumea", "New Caledonia - Grande Terre - Noumea"},
            {"nzgd2kgrid0005.gsb", "NZGD49", "WGS 84", "New Zealand - onshore and nearshore"},
            {"D73_ETRS89_geo.gsb", "Datum 73", "ETRS89", "Portugal - mainland - onshore"},
            {"DLx_ETRS89_geo.gsb", "Lisbon", "ETRS89", "Portugal - mainland - onshore"},
            {"100800401.gsb", "ED50", "ETRS89", "Spain - Catalonia onshore"},
            {"SPED2ETV2.gsb", "ED50", "ETRS89", "Spain - mainland and Balearic Islands onshore"},
            {"sped2et.gsb", "ED50", "ETRS89", "Spain - mainland and Balearic Islands onshore"},
            {"OSTN02_NTv2.gsb", "OSGB 1936", "ETRS89", "UK - Great Britain; Isle of Man"}
    };
    /**
     * Vertical grids, whose source and target are height datums rather than horizontal ones.
     */
    private final static String[][] gtxGrids = {
            {"vertconc.gtx", "NGVD29", "NAVD88", "Canada"},
            {"vertcone.gtx", "NGVD29", "NAVD88", "U.S. East"},
            {"vertconw.gtx", "NGVD29", "NAVD88", "U.S. West"}
    };


    /**
     * Returns "source to target (region)" for a known grid name, or null when no row matches; the
     * whole name is compared, including any extension. For example, "CONUS" matches the "conus"
     * row and gives "NAD27 to NAD83 (NADCON - CONUS including EEZ)".
     */
    public static String describeGrid (String gridFileName) {
        // TextUtils.isEmpty is true for both null and "", so either one fails fast here instead of
        // scanning the tables.
        if (TextUtils.isEmpty(gridFileName)) {
            throw new IllegalArgumentException("Null or empty gridFileName");
        }

        // Table order sets precedence: a name present in more than one table resolves to the
        // earliest table in this sequence.
        for (String[] grid : nadconGrids) {
            if (grid[0].equalsIgnoreCase(gridFileName)) {
                return String.format(Locale.getDefault(), "%1$s to %2$s (%3$s)", grid[1], grid[2], grid[3]);
            }
        }

        for (String[] grid : ntv1Grids) {
            if (grid[0].equalsIgnoreCase(gridFileName)) {
                return String.format(Locale.getDefault(), "%1$s to %2$s (%3$s)", grid[1], grid[2], grid[3]);
            }
        }

        for (String[] grid : gsbGrids) {
            if (grid[0].equalsIgnoreCase(gridFileName)) {
                return String.format(Locale.getDefault(), "%1$s to %2$s (%3$s)", grid[1], grid[2], grid[3]);
            }
        }

        for (String[] grid : gtxGrids) {
            if (grid[0].equalsIgnoreCase(gridFileName)) {
                return String.format(Locale.getDefault(), "%1$s to %2$s (%3$s)", grid[1], grid[2], grid[3]);
            }
        }


        // Reached only when none of the four tables holds the name.
        return null;
    }

}
