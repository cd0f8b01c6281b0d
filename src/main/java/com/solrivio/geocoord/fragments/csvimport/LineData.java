/*
 * Result of LineLoader: the first and last preview lines plus the file's total line count.
 */
package com.solrivio.geocoord.fragments.csvimport;

import java.util.List;

public class LineData {
    List<LineEntry> topLines, bottomLines;
    int totalLineCount;
}
