/*
 * Compares attachments by their cached file size, larger first; compare only delegates to
 * compareFileSize.
 */
package com.solrivio.geoworld.fragments;

import java.util.Comparator;

import com.solrivio.geoworld.model.Attachment;

class FileSizeComparator implements Comparator<Attachment> {
    final AttachmentsFragment fragment;

    FileSizeComparator(AttachmentsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int compare(Attachment lhs, Attachment rhs) {
        return compareFileSize(lhs, rhs);
    }

    /**
     * Arguments are swapped so larger getCachedFileSize values sort first. For example, 9 comes
     * before 5. Long.compare avoids the overflow that subtraction could cause.
     */
    public int compareFileSize(Attachment lhs, Attachment rhs) {
        long size = lhs.getCachedFileSize();
        long size2 = rhs.getCachedFileSize();
        // Equal sizes return 0, so a stable sort keeps those attachments in their existing order.
        return Long.compare(size2, size);
    }
}
