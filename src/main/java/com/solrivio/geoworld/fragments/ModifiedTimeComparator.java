package com.solrivio.geoworld.fragments;

import java.util.Comparator;

import com.solrivio.geoworld.model.Attachment;

class ModifiedTimeComparator implements Comparator<Attachment> {
    final AttachmentsFragment fragment;

    ModifiedTimeComparator(AttachmentsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int compare(Attachment lhs, Attachment rhs) {
        return compareModifiedTime(lhs, rhs);
    }

    /**
     * Arguments are swapped so larger getCachedAlbumId values sort first. For example, 9 comes
     * before 5. Long.compare avoids the overflow that subtraction could cause.
     */
    public int compareModifiedTime(Attachment lhs, Attachment rhs) {
        long modifiedTime = lhs.getCachedFileSize();
        long modifiedTime2 = rhs.getCachedFileSize();
        return Long.compare(modifiedTime2, modifiedTime);
    }
}
