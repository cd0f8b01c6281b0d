/*
 * Holds one preview line; toString returns the text, so an adapter showing these entries displays
 * the line itself.
 */
package com.solrivio.geocoord.fragments.csvimport;

/**
 * One line of the file preview: its line number (0 = first line, -1 = the "..." placeholder) and
 * its text.
 */
public class LineEntry {
    final int lineNumber;
    final String text;

    public LineEntry(int lineNumber, String text) {
        this.lineNumber = lineNumber;
        this.text = text;
    }

    @Override
    public String toString() {
        return text;
    }
}
