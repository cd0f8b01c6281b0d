/*
 * Lists the attachment sort choices, each carrying the label that toString returns, and builds a
 * label array for pickers that select by index.
 */
package com.solrivio.geoworld.fragments;

import java.util.ArrayList;

public enum AttachmentSortOrder {
    BY_FILE_NAME("Name"),
    BY_FILE_TYPE("Type"),
    BY_FILE_SIZE("Size"),
    BY_UPDATED_TIME("Last Modified");

    /**
     * Stays null until the first getLabels call fills it.
     */
    private static String[] cachedLabels=null;

    private String label;

    AttachmentSortOrder(String label) {
        this.label = label;
    }

    @Override
    public String toString() {
        return label;
    }

    /**
     * Labels follow declaration order, so index 2 is "Size", matching values()[2]. The array is
     * built once, and every caller gets the same array, which must not be modified.
     */
    public static String[] getLabels() {
        if (cachedLabels == null) {
            ArrayList<String> labels = new ArrayList<>();
            for (AttachmentSortOrder sortOrder : AttachmentSortOrder.values()) {
                // toString returns the label, so this collects display labels rather than constant
                // names.
                labels.add(sortOrder.toString());
            }
            cachedLabels = labels.toArray(new String[labels.size()]);
        }
        return cachedLabels;
    }
}
