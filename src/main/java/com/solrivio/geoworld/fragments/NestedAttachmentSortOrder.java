/*
 * Enumerates the nested attachment sort choices with display labels, and caches those labels as an
 * array for pickers that select by index.
 */
package com.solrivio.geoworld.fragments;

import java.util.ArrayList;
import java.util.List;

/**
 * toString returns the display label, so getNames yields labels in declaration order.
 */
public enum NestedAttachmentSortOrder {

    BY_FILE_NAME("Name"),
    BY_FILE_TYPE("Type"),
    BY_FILE_SIZE("Size"),
    BY_UPDATED_TIME("Last Modified");

    private String label;
    /**
     * Null until the first getNames call; getNames then returns this same array, so callers must
     * not modify it.
     */
    private static String[] cachedNames;

    NestedAttachmentSortOrder(String label) {
        this.label = label;
    }


    @Override
    public String toString() {
        return this.label;
    }

    public static String[] getNames() {
        // Built on the first call; every later call returns that same array.
        if (cachedNames == null) {

            List<String> lst = new ArrayList<>();
            for (NestedAttachmentSortOrder o : values()) {
                lst.add(o.toString());
            }
            int sz = lst.size();
            // The array's order matches values(), so index i names values()[i].
            cachedNames = lst.toArray(new String[sz]);
        }
        return cachedNames;


    }
}
