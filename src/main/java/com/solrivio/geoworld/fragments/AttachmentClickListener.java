/*
 * Callback for a tap on an attachment, passed with the view holder that shows it.
 */
package com.solrivio.geoworld.fragments;

import com.solrivio.geoworld.model.Attachment;

public interface AttachmentClickListener {
    void onAttachmentClick(Attachment attachment, AttachmentsFragment.AttachmentViewHolder holder);
}
