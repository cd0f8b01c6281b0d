/*
 * Raw Comparator that orders attachments by cached file size, largest first; compare casts both
 * arguments and delegates.
 */
package com.solrivio.geoworld.fragments;

import com.solrivio.geoworld.model.Attachment;

import java.util.Comparator;

class NestedFileSizeComparator implements Comparator {
    final NestedAttachmentsFragment fragment;

    NestedFileSizeComparator(NestedAttachmentsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int compare(Object o1, Object o2) {
        return compareByFileSize((Attachment)o1, (Attachment)o2);
    }

    /**
     * Orders by getCachedFileSize, largest first. Both arguments are cast, so a non-Attachment
     * element throws ClassCastException.
     */
    public int compareByFileSize(Attachment o1, Attachment o2) {
        // comparing o2 against o1 gives descending order
        return Long.compare(o2.getCachedFileSize(), o1.getCachedFileSize());
    }
}
