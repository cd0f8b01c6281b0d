/*
 * Records a section header: its title, the wrapped index of the first item it heads, and its view
 * position, which stays -1 until placed.
 */
package com.solrivio.geoworld.adapters;

public class HeaderItem {

    public HeaderItem(int i, CharSequence t) {
        index = i;
        title = t;
    }

    int position = -1;
    int index;
    CharSequence title;

    @Override
    public boolean equals(Object o) {
        return (o instanceof HeaderItem) && title != null && title.equals(((HeaderItem) o).title);
    }

    @Override
    public int hashCode() {
        return title.hashCode();
    }
}
