/*
 * Gives the section label for a cursor row: the first character of the string in the given column,
 * kept in its own case, when it is a letter or a digit. Otherwise the label is "-". For example,
 * "WGS 84" gives "W", "(old)" gives "-", and a null or empty value gives "-".
 */
package com.solrivio.geocoord.fragments;

import android.database.Cursor;
import android.text.TextUtils;

import com.solrivio.geoworld.ui.SectionLabeler;

class InitialLetterExtractor implements SectionLabeler<Cursor> {
    final BaseListFragment fragment;
    final int columnIndex;
    InitialLetterExtractor(BaseListFragment fragment, int columnIndex) {
        super();
        this.fragment = fragment;
        this.columnIndex = columnIndex;
    }

    @Override
    public String getLabel(Cursor cursor) {
        final String value = cursor.getString(columnIndex);
        if (!TextUtils.isEmpty(value)) {
            Character firstLetter = value.charAt(0);
            if (Character.isLetter(firstLetter) || Character.isDigit(firstLetter)) {
                return String.valueOf(firstLetter);
            }
        }
        return "-";
    }
}
