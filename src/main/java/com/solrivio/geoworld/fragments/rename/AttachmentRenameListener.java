package com.solrivio.geoworld.fragments.rename;

import com.solrivio.geoworld.model.Attachment;

/**
 * Set through AttachmentRenameDialog.show. Called after the dialog is dismissed, with the name
 * read before renaming.
 */
public interface AttachmentRenameListener {
    /**
     * Fires when Attachment was renamed by user. <br />
     * <u>Note</u>: <br />
     * Old name is {@code attachment.getFileName()} excluding rename operation. <br />
     *
     * @param attachment Attachment object with new Name
     * @param oldName    Old Name of Attachment with new Name
     */
    void onAttachmentRenamed(Attachment attachment, String oldName);
}
